/*
 * Shows handout entries with a file name, an icon and, for files, a button that copies the file
 * URL to the clipboard and shows a centered toast. Type 0 entries show a folder icon and no
 * button; for other types the icon is chosen from the extension of the file URL. Rows reuse views
 * through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.zcjy.adapter;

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

import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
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
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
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
        // Type 0 hides the copy button and shows the folder icon; other types get an icon below.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            final int my_i = i;
            // The clipboard service is fetched into the cm field on each bind; the click listener
            // reads that field when the button is tapped.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read from the list at click time, so it reflects whatever entry
                    // is at that position then.
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(mClipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

            // The extension is the text after the last dot: "files/a.pdf" gives "pdf". With no
            // dot, lastIndexOf returns -1, the substring starts at 0 and the whole URL is
            // compared.
            String str = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Matches are exact and case-sensitive, so only pdf/PDF and doc/DOC get their own
            // icons; "Pdf" or "docx" fall through to the unknow drawable.
            if (str.equals("pdf") || str.equals("PDF")) {
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if (str.equals("doc") || str.equals("DOC")) {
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
