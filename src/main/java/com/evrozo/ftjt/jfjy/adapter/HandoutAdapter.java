/*
 * Lists handout entries by file name. Type 0 entries show a folder icon and no button; every other
 * type shows a copy button and an icon chosen from the file URL's extension. Pressing the button
 * puts the entry's file URL on the system clipboard as plain text and shows a centred long toast.
 * The clipboard manager is fetched while binding and kept in a field that the click listeners
 * read.
 */
package com.evrozo.ftjt.jfjy.adapter;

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

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<HandoutInfo.DataBean> list;
    private ClipboardManager cm;
    private Context context;
    public  HandoutAdapter(Context context,List<HandoutInfo.DataBean> list)
    {
        this.list=list;
        this.context=context;
        layoutInflater= LayoutInflater.from(context);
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
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder = new Holder();
            // The row is inflated with no parent, so the list does not apply the layout parameters
            // of the XML root.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Every bind sets the name, the button visibility and the icon again, because the row may
        // be a recycled view.
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 removes the button from layout and shows the layout's folder icon again.
        if(list.get(i).getType()==0){
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            holder.button.setVisibility(View.VISIBLE);
            // my_i is the final copy of the position that the anonymous listener needs. The
            // listener reads the list when clicked, so it uses whatever entry sits at that index
            // at that moment.
            final int my_i = i;
            //获取剪贴板管理器：
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast toast = Toast.makeText(context,"下载地址复制成功，请长按粘贴给好友",Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // 按文件扩展名选择图标
            String url = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
            if(url.equals("pdf")||url.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            }else if(url.equals("doc")||url.equals("DOC")){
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
