/*
 * Fills handout rows from HandoutInfo.DataBean items, reusing each row's child views through a
 * Holder kept in the view tag. Each bind sets the name and then branches on type. Non-folder rows
 * get a click listener that copies the item's file_url to the system clipboard and shows a
 * centered long toast. The clipboard service is fetched into a shared field on each such bind, and
 * the icon is chosen from the text after the last dot of file_url.
 */
package com.evrozo.ftjt.qcjy.adapter;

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

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.HandoutInfo;

import java.util.List;

/**
 * Handout rows. Type 0 shows the file name and the folder icon. Any other type shows the name, a
 * copy-link button and an icon chosen by the file extension.
 */
public class HandoutAdapter extends android.widget.BaseAdapter{
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Filled during getView for non-folder rows, so it is null until the first such row is bound;
     * clicks use it after that.
     */
    private ClipboardManager cm;
    private Context context;

    public HandoutAdapter(Context context, List<HandoutInfo.DataBean> list) {
        this.list=list;
        this.context=context;
        layoutInflater= LayoutInflater.from(context);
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
        return list==null?0:list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView=layoutInflater.inflate(R.layout.itme_handout,null);
            holder.textView=(TextView) convertView.findViewById(R.id.handout_item_text_view);
            holder.button=(Button)convertView.findViewById(R.id.handout_item_button);
            holder.imageView=(ImageView)convertView.findViewById(R.id.handout_item_image_view);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }
        holder.textView.setText(list.get(position).getFile_name());
        if (list.get(position).getType()==0){
            // Folder rows hide the button with GONE, which removes its space. The icon is set on
            // every bind so a recycled row does not keep a file icon.
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            // recycled rows may still have the button hidden
            holder.button.setVisibility(View.VISIBLE);
            // A copy of position captured for the click listener; the item is still looked up in
            // list at click time.
            final  int my_i=position;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(mClipData);
                    final Toast toast=Toast.makeText(context,"下载地址复制成功，请长按粘贴给好友",Toast.LENGTH_LONG);
                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            });
            // The extension is the text after the last dot, so "notes.pdf" gives "pdf". With no
            // dot, lastIndexOf returns -1, the substring starts at 0 and the whole url is
            // compared, which lands on the unknown icon.
            String type=list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
            // The match is exact per spelling: "pdf" and "PDF" pass, while "Pdf" or "docx" fall
            // through to the unknown icon.
            if (type.equals("pdf") || type.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            }else if (type.equals("doc") || type.equals("DOC")){
                holder.imageView.setImageResource(R.drawable.doc);
            }else {
                holder.imageView.setImageResource(R.drawable.unknow);
            }
        }
        return convertView;
    }

    class Holder{
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
