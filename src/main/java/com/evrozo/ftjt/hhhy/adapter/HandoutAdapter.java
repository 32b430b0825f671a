/*
 * Shows handout files in a ListView with the file name, a type icon and a copy button. Entries of
 * type 0 get no button and the layout's own icon. Other entries get an icon chosen from the
 * extension of their file URL, and a button that copies that URL to the clipboard and shows a
 * centred toast. Each row keeps its views and the layout's initial drawable in a Holder stored as
 * the view tag, so a recycled row can be reset to its starting icon.
 */
package com.evrozo.ftjt.hhhy.adapter;

import android.annotation.SuppressLint;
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

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
    private List<HandoutInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Looked up again on each bind of a non-zero-type entry, and read by the click listeners when
     * they run.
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

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            // Read once, when the row is new and before any setImage call, so it is the drawable
            // from the layout itself. Type 0 rows use it to undo an icon set for an earlier entry
            // on the same recycled row.
            holder.defaultIcon = holder.imageView.getDrawable();
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Type 0 hides the button and restores the layout's default icon. The click listener is
        // set only in the other branch.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(holder.defaultIcon);
        } else {
            holder.button.setVisibility(View.VISIBLE);
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            final int my_i = i;
            // The listener is set again on each bind, so the button copies the URL of the entry
            // currently shown at my_i.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    // The plain-text clip uses a fixed label. The toast duration literal 1 is the
                    // value of Toast.LENGTH_LONG.
                    ClipData mClipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(mClipData);

                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", 1);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            });
            String file = list.get(my_i).getFile_url();
            // The extension is the text after the last dot, for example "files/a.pdf" gives "pdf".
            // With no dot, lastIndexOf returns -1 and substring(0) returns the whole URL, which
            // falls through to the unknow icon.
            String type = file.substring(file.lastIndexOf(".") + 1);
            // Only all-lower-case or all-upper-case matches are handled. "Pdf" or "docx" also get
            // the unknow icon.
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
        TextView textView;
        Button button;
        ImageView imageView;
        android.graphics.drawable.Drawable defaultIcon;

    }
}
