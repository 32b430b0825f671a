/*
 * Lists handout entries by file name. Entries of type 0 get a folder icon and no button. Other
 * entries get an icon chosen from the file URL's extension, plus a button that copies the URL to
 * the clipboard and shows a centred toast. A Holder kept in the row's tag lets recycled rows reuse
 * their looked-up views.
 */
package com.evrozo.ftjt.ywjy.adapter;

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

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<HandoutInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Assigned on each bind of a non-folder row and read later inside the click listener.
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
        if (view == null) {
            holder = new Holder();
            // Inflated with a null parent, so the layout params of the row's root element in the
            // layout file are not applied.
            view = layoutInflater.inflate(R.layout.itme_handout, null);
            holder.textView = (TextView) view.findViewById(R.id.handout_item_text_view);
            holder.button = (Button) view.findViewById(R.id.handout_item_button);
            holder.imageView = (ImageView) view.findViewById(R.id.handout_item_image_view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.textView.setText(list.get(i).getFile_name());
        // Rows of type 0 show the file name and the folder icon, without a copy button.
        if (list.get(i).getType() == 0) {
            holder.button.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.folder);
        } else {
            // 复用的view可能已被隐藏
            holder.button.setVisibility(View.VISIBLE);
            //获取剪贴板管理器：
            final int my_i = i;
            // The clipboard service is fetched again on every bind of a file row, and the listener
            // below uses whichever instance was stored last.
            cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is read from the list when the button is clicked, so it reflects the
                    // list contents at that moment rather than at bind time.
                    ClipData clipData = ClipData.newPlainText("Label", list.get(my_i).getFile_url());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(clipData);

                    //创建并显示Toast对象
                    Toast toast = Toast.makeText(context, "下载地址复制成功，请长按粘贴给好友", Toast.LENGTH_LONG);
                    Log.e("==type==", list.get(my_i).getFile_url().substring((list.get(my_i).getFile_url().lastIndexOf(".") + 1)));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });

            // The extension is the text after the last dot of the URL. For example, "a/b.PDF"
            // gives "PDF" and the pdf icon, while "a/b.docx" gives "docx" and the unknown icon. A
            // URL with no dot gives -1 + 1 = 0, so the whole URL is compared.
            String type = list.get(my_i).getFile_url().substring((list.get(my_i).getFile_url().lastIndexOf(".") + 1));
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
    }

}
