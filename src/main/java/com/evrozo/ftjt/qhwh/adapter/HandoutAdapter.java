/*
 * Lists handout entries by file name. Entries of type 0 show a folder icon and no button. Other
 * entries show a button that copies the entry's file URL to the clipboard, and an icon chosen from
 * the URL's extension. Row views are reused through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.qhwh.adapter;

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

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    private ClipboardManager cm;

    class Holder{
        ImageView imageView;
        TextView textView;
        Button button;
    }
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
            // Inflated without a parent, so the root attributes of the row layout are not applied
            // from a parent and the list gives the row default params.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());

        // Only the else branch sets the click listener and the file icon. A type 0 row shows the
        // layout's folder icon.
        if(list.get(i).getType() == 0){//type为0时不显示下载课件按钮
            // GONE removes the button's space on folder rows. The else branch sets it back to
            // VISIBLE for reused rows.
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            holder.button.setVisibility(View.VISIBLE);
            final int my_i = i;//供匿名内部类使用
            //复制粘贴
            cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            // The clipboard manager is stored in the shared cm field on each bind, and the
            // listener reads cm at click time.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 创建一个 ClipData 对象
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // setPrimaryClip replaces whatever the clipboard held with the URL as plain
                    // text under the label "Label".
                    cm.setPrimaryClip(clipData);
                    Toast toast=Toast.makeText(context,"下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

            //pdf和doc图标
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
            // The extension is the text after the last dot, so "notes.pdf" gives "pdf". With no
            // dot, lastIndexOf returns -1 and the whole URL is compared. Only all-lower or
            // all-upper case matches, so "Pdf" gets the unknow icon.
            if (type.equals("pdf") || type.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            }else if(type.equals("doc") || type.equals("DOC")){
                holder.imageView.setImageResource(R.drawable.doc);
            }else {
                holder.imageView.setImageResource(R.drawable.unknow);
            }
        }
        return view;
    }
}
