/*
 * Lists handout entries by file name. Type 0 entries show as folders. Other entries get a
 * file-type icon chosen from the URL's extension and a button that copies the file URL to the
 * clipboard and shows a centred toast. Row views are reused through a Holder kept in the view's
 * tag.
 */
package com.evrozo.ftjt.zswd.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The clipboard service is fetched again on each bind of a non-folder row and is used by the
     * click listeners.
     */
    private ClipboardManager cm;

    public HandoutAdapter(Context context, List<HandoutInfo.DataBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with a null root, so the layout_ attributes on the item's root element are
            // not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 rows hide the button and show the folder icon. The listener and the file-type
        // icon are set only for other types.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // Final copy of the position for the anonymous listener; each bind sets a new
            // listener, so a recycled row copies the URL of the entry it now shows.
            final int my_i = i;
            //初始化剪贴板工具
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //复制地址
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    //将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(clipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is everything after the last dot, so ".../notes.pdf" gives "pdf"; a
            // URL with no dot gives lastIndexOf -1 and therefore the whole URL, which falls
            // through to the unknown icon.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Only the all-lower and all-upper spellings match, so "Pdf" or "docx" show the
            // unknown icon.
            if (type.equals("pdf") || type.equals("PDF")) {
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if (type.equals("doc") || type.equals("DOC")) {
                holder.imageView.setImageResource(R.drawable.doc);
            } else {
                holder.imageView.setImageResource(R.drawable.unknow);
            }
        }
        return view;
    }

    /**
     * One instance per inflated row, holding the text, button and icon views.
     */
    class Holder {
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
