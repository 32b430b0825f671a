/*
 * Lists handout entries in a ListView. Type-0 entries show a folder icon and no button. Other
 * entries show an icon picked from the file URL's extension and a button that copies that URL to
 * the system clipboard and shows a centered toast. Rows reuse a Holder kept in the view tag.
 */
package com.evrozo.ftjt.cdjy.adapter;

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

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private Context context;
    private ClipboardManager cm;
    private LayoutInflater layoutInflater;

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
            // Inflated with no parent, so the layout params on the row's XML root are not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 is drawn as a folder: the copy button is removed from the layout and no listener
        // is set for it.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // my_i is a final copy of the position for the listener; the URL is read from the list
            // when the button is clicked, not when the row is bound.
            final int my_i = i;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 将文本内容放到系统剪贴板里。
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is the text after the last '.': "notes.PDF" gives "PDF" and the pdf
            // icon, and "a.docx" gives "docx" and the unknown icon. A URL with no dot yields the
            // whole string, because lastIndexOf returns -1 and the substring starts at 0.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Only exact lower- or upper-case matches count; "Pdf" falls through to the unknown
            // icon.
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

    class Holder {
        TextView textView;
        Button button;
        ImageView imageView;

    }
}
