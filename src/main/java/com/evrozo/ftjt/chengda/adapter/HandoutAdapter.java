/*
 * ListView adapter for handout entries that shows each file name with an icon. For entries whose
 * type is not 0, it also shows a button that copies the file URL to the clipboard and shows a
 * centred toast. The icon comes from the text after the last dot of the file URL: pdf and doc, in
 * all-lower or all-upper case, get their own icons, and anything else gets a generic icon. Rows
 * reuse their child views through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.chengda.adapter;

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

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private Context context;
    /**
     * Fetched again on each bind of a non-type-0 row and read by the copy listeners when they are
     * clicked.
     */
    private ClipboardManager cm;
    private LayoutInflater layoutInflater;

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
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) convertView.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) convertView.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) convertView.findViewById(R.id.handout_item_image_view);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.textView.setText(list.get(position).getFile_name());
        // Type 0 rows hide the copy button and show the layout's folder icon again. The listener
        // and the file icon are set only in the other branch.
        if (list.get(position).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            // a recycled row may have hidden the button
            holder.button.setVisibility(View.VISIBLE);
            // Copy of position that the click listener reads.
            final int my_i = position;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The label only describes the clip; the text that is copied is this row's
                    // getFile_url().
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());

                    // 通过按钮的点击事件，触发复制操作
                    cm.setPrimaryClip(clipData);

                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    // Logs the same extension that is worked out below for the icon.
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // Example: a URL ending "notes.PDF" gives "PDF" and the pdf icon, while "notes.Pdf"
            // gives "Pdf" and the generic icon. With no dot, lastIndexOf returns -1 and the whole
            // URL is compared.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            if (type.equals("pdf") || type.equals("PDF"))
                holder.imageView.setImageResource(R.drawable.pdf);
            else if (type.equals("doc") || type.equals("DOC"))
                holder.imageView.setImageResource(R.drawable.doc);
            else
                holder.imageView.setImageResource(R.drawable.unknow);
        }
        return convertView;
    }

    class Holder {
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
