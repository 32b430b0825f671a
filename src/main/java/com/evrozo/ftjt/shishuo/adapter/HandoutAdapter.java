/*
 * Lists handout folders and files. Rows of type 0 show a folder icon and no button. Other rows
 * show an icon chosen from the file URL's extension, plus a button that copies the file URL to the
 * clipboard and shows a centred long toast. A Holder kept in the view tag lets recycled rows skip
 * the findViewById calls.
 */
package com.evrozo.ftjt.shishuo.adapter;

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

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private LayoutInflater layoutInflater;
    private ClipboardManager cm;
    private List<HandoutInfo.DataBean> list;
    private Context context;

    public HandoutAdapter(Context context,List<HandoutInfo.DataBean> list) {
        this.list=list;
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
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
        int count = 0;
        if(list != null){
            count = list.size();
        }
        return count;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if(view==null){
            holder=new Holder();
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // to the row.
            view=layoutInflater.inflate(R.layout.itme_handout,null);
            holder.textView=view.findViewById(R.id.handout_item_text_view);
            holder.button=view.findViewById(R.id.handout_item_button);
            holder.imageView=view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // The button is hidden for type 0 and shown again otherwise; both branches are needed
        // because a recycled row may come from either kind.
        if(list.get(i).getType()==0){
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            holder.button.setVisibility(View.VISIBLE);
            final int my_i = i;
            // cm is one field shared by all rows and is fetched again on each bind of a file row;
            // the click handler reads it only when tapped.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 创建一个新的文本clip对象
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // 把clip对象放在剪贴板中
                    cm.setPrimaryClip(clipData);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is the text after the last dot. For example, "notes.v2.PDF" gives
            // "PDF", which matches the pdf icon. Only the exact forms pdf, PDF, doc and DOC match,
            // so "Pdf" or "docx" get the unknown icon. With no dot, lastIndexOf returns -1,
            // substring(0) returns the whole URL, and the row gets the unknown icon unless the
            // whole URL is one of those forms.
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

    class Holder{
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
