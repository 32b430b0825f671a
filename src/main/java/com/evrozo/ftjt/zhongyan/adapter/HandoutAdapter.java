/*
 * Lists handout entries, each either a folder or a file, with a name, an icon and, for files, a
 * button that copies the file's URL to the system clipboard and shows a centered toast. Child
 * views are cached in a Holder set as the row's tag. A file's icon is picked from the URL text
 * after its last dot: pdf and doc, in all-lower or all-upper case, get their own icons, and
 * anything else gets the unknown icon.
 */
package com.evrozo.ftjt.zhongyan.adapter;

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

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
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
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.textView.setText(list.get(i).getFile_name());

        // Type 0 marks a folder, which gets the folder icon and no copy button; GONE makes the
        // button take no space in the row.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            final int my_i = i;
            // The clipboard manager is fetched on each file bind and kept in a field, and the
            // click listener reads that field when the button is pressed.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the list at click time, so it reflects the list's
                    // content at that moment rather than at bind time.
                    ClipData cd = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(cd);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

            // With no dot in the URL, lastIndexOf returns -1 and substring(0) yields the whole
            // URL, which then normally falls to the unknown icon; for example, "notes.pdf" gives
            // "pdf" and the pdf icon, while "notes.Pdf" gives "Pdf" and the unknown icon.
            String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);

            if (type.equals("pdf") || type.equals("PDF")){
                holder.imageView.setImageResource(R.drawable.pdf);
            }else if (type.equals("doc") || type.equals("DOC")) {
                holder.imageView.setImageResource(R.drawable.doc);
            }else{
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
