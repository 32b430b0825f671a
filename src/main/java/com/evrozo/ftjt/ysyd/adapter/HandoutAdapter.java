/*
 * Lists handouts by file name. Type 0 rows show the folder icon and no button. Other rows show an
 * icon chosen from the file URL's extension and a button that copies the file URL to the clipboard
 * and shows a centred toast. Rows are recycled through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.ysyd.adapter;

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

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.HandoutInfo;

import java.util.List;

/**
 * 描述： 讲义适配器
 **/

public class HandoutAdapter extends android.widget.BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<HandoutInfo.DataBean> list;

    public HandoutAdapter(Context context, List<HandoutInfo.DataBean> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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

    /**
     * One ClipboardManager field for the whole adapter, fetched again on each non-folder bind.
     * Click listeners read it when they fire.
     */
    private ClipboardManager cm;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with a null root, so the row's root layout params are not resolved against
            // the parent.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(position).getFile_name());
        // Type 0 rows get no copy button and the folder icon. Every other type gets the button and
        // an icon chosen by file extension.
        if (list.get(position).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            // A final copy of position that the click listener captures, so the click uses the
            // position of this bind.
            final int my_i = position;
            cm = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the item's file_url as plain text under the label "Label".
                    ClipData clip = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(clip);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // The extension is everything after the last '.'. For example, "notes.PDF" gives "PDF"
            // and the pdf icon, while "notes.Pdf" matches neither spelling and gets the unknow
            // icon. A URL with no dot gives lastIndexOf -1, plus 1 is 0, so the whole URL is
            // compared.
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

    class Holder {
        ImageView imageView;
        TextView textView;
        Button button;
    }
}
