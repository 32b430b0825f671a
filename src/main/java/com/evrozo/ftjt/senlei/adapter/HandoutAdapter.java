/*
 * Lists handout folders and files. Each row shows a name and an icon, and rows that are not
 * folders get a button that copies the file's URL to the system clipboard. The icon is chosen from
 * the extension at the end of file_url. Rows reuse their views through a Holder stored in the view
 * tag.
 */
package com.evrozo.ftjt.senlei.adapter;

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

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Fetched in getView for each non-folder row and read later by the copy button's click
     * handler.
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
    public View getView(final int my_i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, so the layout parameters on the XML root are not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(my_i).getFile_name());
        // Type 0 rows hide the copy button and show the layout's folder icon again.
        if (list.get(my_i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaced on each bind so that a click copies the URL of the row now shown. my_i is
            // final so the closure can read it.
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
            // The extension is everything after the last dot: "files/guide.pdf" gives "pdf". With
            // no dot, lastIndexOf returns -1, so the whole URL is kept and the unknown icon is
            // shown.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
            // Only all-lower or all-upper matches count, so "Pdf" or "docx" fall through to the
            // unknown icon. Each branch sets an image, so a recycled row never keeps an old icon.
            if (type.equals("pdf")||type.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            }else if (type.equals("doc")||type.equals("DOC")){
                holder.imageView.setImageResource(R.drawable.doc);
            }else {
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
