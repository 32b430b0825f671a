/*
 * Lists handout entries by file name, with an icon chosen from the entry's type and file
 * extension. Type 0 entries get the folder icon and no button. Other entries get a button that
 * copies their file URL to the system clipboard and shows a centered toast. Rows reuse a Holder
 * kept in the view tag.
 */
package com.evrozo.ftjt.xinhe.adapter;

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

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter{
    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Fetched again from the context on each bind of a non-folder row, and read by the click
     * listeners when they fire.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // Final copy of the position used by the listener and the icon code. i is already final,
        // so both hold the same value.
        final int my_i = i;
        if (view == null){
            holder = new Holder();
            // Inflated with a null parent, so the layout params on the XML root are not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView)view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button)view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView)view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 hides the button, shows the folder icon and skips the listener and icon code below.
        if (list.get(i).getType() == 0){
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        }else {
            // Needed because a recycled row may come from a folder entry whose button was set to
            // GONE.
            holder.button.setVisibility(View.VISIBLE);
            cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The listener is replaced on each bind, so a click copies the URL of the row's
            // current position.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //将文本内容放到系统剪贴板里。
                    ClipData clip = ClipData.newPlainText("Label",list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clip);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            });
        // The extension is everything after the last dot. For example "notes.pdf" gives "pdf" and
        // the PDF icon. With no dot, lastIndexOf returns -1 and the whole URL is compared.
        int last_index = list.get(my_i).getFile_url().lastIndexOf(".");
        String type = list.get(my_i).getFile_url().substring(last_index + 1);
        // Only all-lowercase or all-uppercase pdf and doc match. Mixed case such as "Pdf", and any
        // other extension, fall through to the unknown icon.
        if (type.equals("pdf") || type.equals("PDF")){
            holder.imageView.setImageResource(R.drawable.pdf);
        } else if (type.equals("doc") || type.equals("DOC")){
            holder.imageView.setImageResource(R.drawable.doc);
        } else {
            holder.imageView.setImageResource(R.drawable.unknow);
        }
        }
        return view;
    }
    /**
     * Caches the three child views, so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView textView;
        Button button;
        ImageView imageView;
    }
}
