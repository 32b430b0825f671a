/*
 * Shows handout entries as rows with a file name, an icon and, for files, a copy button that puts
 * the entry's file URL on the clipboard and shows a centred toast. Type 0 entries are drawn as
 * folders. For other types the icon comes from the URL's extension. Views are reused through a
 * Holder kept in the tag.
 */
package com.evrozo.ftjt.ghjt.adapter;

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

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private ClipboardManager cm;

    public HandoutAdapter(Context context,List<HandoutInfo.DataBean> list){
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
        if (view == null){
            holder = new Holder();
            // With a null parent, the root's layout_* attributes in the item layout are not
            // applied.
            view = layoutInflater.inflate(R.layout.itme_handout,null);
            holder.textView = (TextView)view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // For type 0, the button is hidden, no listener is set and the folder icon is shown.
        if(list.get(i).getType() == 0){
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // Holds the same value as i, which is already final, for use inside the click
            // listener.
            final int my_i = i;
            // The clipboard service is looked up again on each bind of a file row and stored in
            // the shared field cm, which the click handler uses.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read from the list when the click happens, not when the row is
                    // bound.
                    ClipData data = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(data);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }

            });
            // The extension is the text after the last '.'; with no '.', lastIndexOf gives -1 and
            // substring(0) returns the whole URL, which gets the unknown icon. For example,
            // "a/b.PDF" gives "PDF" and the pdf icon, while "x.docx" gives "docx" and the unknown
            // icon.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            // Only the all-lower or all-upper forms match, so "Pdf" falls through to the unknown
            // icon.
            if(type.equals("pdf") || type.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if(type.equals("doc") || type.equals("DOC")){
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
