/*
 * Lists handout entries and shows folders and files with different icons. Only files get a button,
 * which copies the file URL to the system clipboard and shows a centred long toast. getView binds
 * through a holder kept in the view tag, and a file's icon depends on the text after the last dot
 * of its URL. The clipboard manager is fetched into a field while binding and read later by the
 * click listener.
 */
package com.evrozo.ftjt.qcbc.adapter;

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

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<HandoutInfo.DataBean> list;
    private Context context;
    /**
     * Assigned while a file row is bound, and the copy listener reads it, so it is set before any
     * copy button can be tapped.
     */
    private ClipboardManager cm;

    public HandoutAdapter(Context cContext, List<HandoutInfo.DataBean> list) {
        this.list = list;
        this.context = cContext;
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
    public View getView(final int my_i, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {

            holder = new Holder();
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // resolved against the list.
            convertView = layoutInflater.inflate(R.layout.itme_handout, null);

            holder.textView = (TextView) convertView.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) convertView.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) convertView.findViewById(R.id.handout_item_image_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(list.get(my_i).getFile_name());
        // Type 0 marks a folder, which gets no copy button and the folder icon. Because the button
        // is GONE, no listener is attached in that branch.
        if (list.get(my_i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            //获取剪贴板管理器
             cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A new listener is attached on each bind, so the copy uses the URL of the position
            // the row shows now.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // Takes the text after the last dot, so "files/notes.pdf" gives "pdf". If there is no
            // dot, lastIndexOf returns -1, substring(0) returns the whole URL, and the row falls
            // through to the unknown icon.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
                    // Only the exact lower-case or upper-case forms match: "PDF" picks the pdf
                    // icon, but "Pdf" falls through to the unknown icon.
                    if (type.equals("pdf")||type.equals("PDF")) {
                        holder.imageView.setImageResource(R.drawable.pdf);
                    } else if (type.equals("doc")||type.equals("DOC")) {
                        holder.imageView.setImageResource(R.drawable.doc);
                    } else {
                        holder.imageView.setImageResource(R.drawable.unknow);
                    }

        }

        return convertView;
    }

    class Holder {
        TextView textView;
        ImageView imageView;
        Button button;

    }
}
