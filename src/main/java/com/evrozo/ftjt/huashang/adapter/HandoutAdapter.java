/*
 * Lists handout entries. Type 0 entries show a folder icon and no button. Other entries show a
 * file icon picked from the URL's extension, plus a button that copies the file URL to the
 * clipboard and shows a centred toast. Rows reuse views through a Holder stored on each view's
 * tag.
 */
package com.evrozo.ftjt.huashang.adapter;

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

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<HandoutInfo.DataBean> list;
    private Context context;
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
            // Inflated with a null parent, so the layout params declared on the row's root in XML
            // are not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());

        // Type 0 rows hide the button entirely and use the folder icon, with no click handler
        // attached.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            // 复用的view可能之前被隐藏
            holder.button.setVisibility(View.VISIBLE);
            // my_i equals i; the listener captures it and reads the item at that position when
            // tapped.
            final int my_i = i;
            // The clipboard service is fetched again on each file-row bind and stored in the
            // shared field cm, which every listener uses.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clipData);

                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and
            // the whole URL is used. For example, "a/b/notes.PDF" gives "PDF" and the pdf icon,
            // while "x.docx" gives "docx" and the unknown icon.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);

            // Only exact all-lowercase or all-uppercase matches count, so "Pdf" falls through to
            // the unknown icon.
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
        ImageView imageView;
        Button button;
    }
}
