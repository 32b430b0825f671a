/*
 * Lists handout entries by file name, treating type 0 as a folder and every other type as a file
 * with a copy button. Tapping the button puts the file URL on the clipboard and shows a centered
 * long toast. The row icon for a file is chosen from its URL's extension. Row views are reused
 * through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.hdjy.adapter;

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

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Clipboard service handle, fetched again on each file-row bind and used by every button
     * listener.
     */
    private ClipboardManager cm;

    public HandoutAdapter(Context context, List<HandoutInfo.DataBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // New rows look up the text, button and icon views once and keep them in the tag;
            // recycled rows get them back from there.
            holder = new Holder();

            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 removes the button from layout (GONE), shows the folder icon and skips the
        // listener and icon setup below.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {

            holder.button.setVisibility(View.VISIBLE);
            // Position copy captured by the click listener below.
            final int my_i = i;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the list when the button is clicked, so it reflects the
                    // list's contents at that moment, not at bind time.
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);

                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is the text after the last dot. For "notes.PDF", lastIndexOf gives 5
            // and substring(6) yields "PDF", which picks the pdf icon. Only exact lowercase or
            // uppercase matches count, so "Pdf" or "docx" fall to the unknown icon, and a URL with
            // no dot yields the whole URL.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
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
