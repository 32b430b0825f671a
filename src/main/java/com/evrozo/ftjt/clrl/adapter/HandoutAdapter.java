/*
 * Lists handout entries by file name, with an icon chosen from the entry's type and its file
 * extension. Type 0 entries get a folder icon and no button. Other entries get a button that
 * copies the file URL to the clipboard and shows a centred long toast. For files, the icon comes
 * from the text after the last dot in the URL, matched only in all-lowercase or all-uppercase
 * form.
 */
package com.evrozo.ftjt.clrl.adapter;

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

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HandoutInfo.DataBean> list;
    /**
     * Fetched again on each bind of a non-folder row and used by every row's copy listener.
     */
    private ClipboardManager cm;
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
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            // The three child views are looked up once per inflated row and kept in the tag for
            // recycled rows.
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());

        // recycled rows may still carry a hidden button
        holder.button.setVisibility(View.VISIBLE);
        // Type 0 hides the button, shows the folder icon and sets no listener. The reset to
        // VISIBLE above restores the button when the row is recycled for another type.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);

        } else {
            final int my_i = i;
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The listener reads the list at click time, so it copies the URL of the entry at my_i
            // when tapped, not when bound.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipData data = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    cm.setPrimaryClip(data);
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // Example: for "a/b/notes.PDF", lastIndexOf(".") finds the dot before "PDF", the
            // substring is "PDF" and the pdf icon is used. "x.Pdf" falls through to the unknow
            // icon. A URL with no dot gives -1 + 1 = 0, so the whole URL is compared.
            String s = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
            if (s.equals("pdf") || s.equals("PDF")) {
                holder.imageView.setImageResource(R.drawable.pdf);
            } else if (s.equals("doc") || s.equals("DOC")) {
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

    }
}
