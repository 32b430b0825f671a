/*
 * Lists handout entries by file name. Entries of type 0 hide the copy button and show a folder
 * icon. Other types show a button that copies the entry's file_url to the system clipboard and
 * shows a centered toast. The icon comes from the text after the last "." in the URL: pdf or doc,
 * all lowercase or all uppercase, each have an icon, and anything else gets the unknown icon. Row
 * views are cached in a Holder kept in the view tag.
 */
package com.evrozo.ftjt.zhuyuan.adapter;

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

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;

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
         // Final copy of the position read by the click listener and the extension check.
         final int my_i = i;
        if (view == null) {
            holder = new Holder();
            // Inflating with a null root ignores the item layout's root layout params, so the row
            // uses default sizing.
            view = layoutInflater.inflate(R.layout.itme_handout, null);

            holder.textView = view.findViewById(R.id.handout_item_text_view);
            holder.button = view.findViewById(R.id.handout_item_button);
            holder.imageView = view.findViewById(R.id.handout_item_image_view);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        if (list.get(i).getType() == 0){
              // For type 0 no listener is set and the folder icon is shown.
              holder.button.setVisibility(View.GONE);
              holder.imageView.setImageResource(R.drawable.folder);
        }else{
           // 复用的 View 可能之前被隐藏
           holder.button.setVisibility(View.VISIBLE);
           // The clipboard service is fetched on each non-folder bind into the shared cm field,
           // which the click listeners read when tapped.
           cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                cm.setPrimaryClip(mClipData);
                Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                // Logs the same extension that is computed below for the icon.
                Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1));

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // The extension is the text after the last "." in the URL; with no ".", lastIndexOf gives
        // -1, so the whole URL is used and the unknown icon is shown. For example, "notes.PDF"
        // gives "PDF" and the pdf icon, and "notes.docx" gives "docx" and the unknown icon.
        String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".")+1);
        if (type.equals("pdf") || type.equals("PDF")){
            holder.imageView.setImageResource(R.drawable.pdf);
        }
        else if (type.equals("doc") || type.equals("DOC")){
            holder.imageView.setImageResource(R.drawable.doc);
        }
        else{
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
    /**
     * Shared by all rows; set during getView for non-folder entries and used by their copy
     * buttons.
     */
    private ClipboardManager cm;

}
