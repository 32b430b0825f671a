/*
 * Lists handout entries as folders or files. Rows reuse a `Holder` kept in the view tag. Entries
 * of type 0 show a folder icon and no button. Every other entry shows an icon chosen from its
 * URL's extension, plus a button that copies the download URL to the clipboard and shows a centred
 * toast.
 */
package com.evrozo.ftjt.xinzhiyu.adapter;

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

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<HandoutInfo.DataBean> list;
    /**
     * Fetched again on each non-folder bind and then used by the copy-button listeners.
     */
    private ClipboardManager cm;

    public HandoutAdapter(Context context,List<HandoutInfo.DataBean> list){
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and store a `Holder` in the tag. Recycled rows get the
        // `Holder` back from the tag.
        Holder holder = null;

        if (convertView == null){

            holder = new Holder();

            convertView = layoutInflater.inflate(R.layout.itme_handout,null);

            holder.textView = (TextView)convertView.findViewById(R.id.handout_item_text_view);
            holder.button = (Button)convertView.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView)convertView.findViewById(R.id.handout_item_image_view);

            convertView.setTag(holder);
        } else {

            holder = (Holder)convertView.getTag();

        }
        holder.textView.setText(list.get(position).getFile_name());

        // Type 0 marks a folder. Both branches set button visibility and the icon, so a recycled
        // row never keeps a file's button or icon.
        if (list.get(position).getType()==0){
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);


            // Copies the position into a local so the click listener can capture it.
            int my_i = position;
            //剪贴板
                cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Puts the full file URL on the clipboard as plain text under the label
                    // "Label". The toast then tells the user to paste it to a friend.
                    ClipData mClipData = ClipData.newPlainText("Label",list.get(my_i).getFile_url());
                    cm.setPrimaryClip(mClipData);

                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);

                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            });

            // The extension is whatever follows the last '.'. For "x/notes.PDF" that is "PDF",
            // which gives the pdf icon. With no '.', `lastIndexOf` returns -1, so the whole URL is
            // used as the type and the unknown icon is shown.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);

            // Only exact "pdf"/"PDF" and "doc"/"DOC" match, so "Pdf" or "docx" get the unknown
            // icon.
            if (type.equals("pdf")||type.equals("PDF")) {
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if (type.equals("doc")||type.equals("DOC")){
                holder.imageView.setImageResource(R.drawable.doc);
            } else {
                holder.imageView.setImageResource(R.drawable.unknow);
            }

        }



        return convertView;
    }

    class Holder {
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
