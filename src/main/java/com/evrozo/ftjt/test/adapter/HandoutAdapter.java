/*
 * Lists handout entries, each with a file name, an icon and, unless the entry is a folder, a
 * button that copies the entry's file URL to the clipboard. For entries that are not folders, the
 * icon is picked from the text after the last dot in the URL. Rows are recycled through a Holder
 * kept in the view tag, and each bind sets the text, button visibility and icon again.
 */
package com.evrozo.ftjt.test.adapter;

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

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.HandoutInfo;

import java.util.List;

/**
 * 讲义的适配器
 */
public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Fetched again on each bind of a row that is not a folder; the click listener reads this
     * field when it is clicked, not when it is bound.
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
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int my_i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, so the layout attributes on the item's root element are not
            // applied from a parent; each new view gets a Holder cached in its tag.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.textView.setText(list.get(my_i).getFile_name());
        // Type 0 hides the button and shows the folder icon. Other types get the copy listener and
        // a file icon.
        if (list.get(my_i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            holder.button.setVisibility(View.VISIBLE);
            cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL goes on the clipboard as plain text labelled "Label", replacing
                    // whatever the clipboard held before.
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(mClipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    String url = list.get(my_i).getFile_url();//获取URL地址
                    // This suffix is only logged; the icon shown for the row is chosen by the same
                    // rule at bind time.
                    String suffix = url.substring(url.lastIndexOf(".") + 1);
                    Log.e("==type==", "" + suffix);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

            // Takes the text after the last dot: for "files/notes.pdf" the substring is "pdf".
            // With no dot, lastIndexOf gives -1, the substring starts at 0 and the whole URL is
            // compared.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Only exact all-lower or all-upper matches count, so "Pdf" or "docx" get the unknown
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
