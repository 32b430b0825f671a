/*
 * Lists handout entries, showing folders and files with different icons. File rows get a button
 * that copies the file's URL to the clipboard with a centred toast, and the icon is chosen from
 * the URL's extension. Views are reused through a Holder, and each bind sets the button and icon
 * again for the current entry.
 */
package com.evrozo.ftjt.kaoshitong.adapter;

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

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Fetched again on every file-row bind; the click listener reads this field when pressed.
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
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(position).getFile_name());
        // Type 0 is shown as a folder with no copy button; GONE also removes the button's space
        // from the row.
        if (list.get(position).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // Pins the row index so the click copies the URL of the entry bound here.
            int my_i = position;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClipData clipData = null;
                    // Copies the plain URL under the label "Label", replacing whatever the
                    // clipboard held.
                    clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clipData);
                    Toast toast = Toast.makeText(context,
                            "下载地址复制成功，请长按粘贴给好友",
                            Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is the text after the last "."; for "files/notes.pdf" that gives
            // "pdf", and a URL with no dot gives lastIndexOf -1, so the whole URL is compared.
            String handoutStr = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Only the exact all-lower or all-upper forms match, so "Pdf" or "docx" gets the
            // unknown icon.
            if (handoutStr.equals("pdf") || handoutStr.equals("PDF")) {
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if (handoutStr.equals("doc") || handoutStr.equals("DOC")) {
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
