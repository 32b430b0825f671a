/*
 * Binds MessageBean.DataBean items to item_message_card rows showing title, image, creation date
 * and author. Each row's views are cached in a ViewHolder stored as its tag, and all four fields
 * are rebound on every getView call. The image is loaded through Glide from a fixed host plus the
 * item's pic path, or cleared when the path is empty. Both cases log the pic value and the item
 * id.
 */
package com.evrozo.ftjt.test.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context context, List<MessageBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        // Ids are the row positions, so they do not stay tied to an item when the list is
        // reordered or changed.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();

            viewHolder.item_message_tv_title = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = (ImageView) convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = (TextView) convertView.findViewById(R.id.item_message_tv_author);


            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_message_tv_title.setText(datas.get(position).getTitle());

        // getPic() must be non-null. An empty value clears the ImageView and logs the message id.
        if (datas.get(position).getPic().equals("")) {
            // Clearing cancels any pending load and removes the image a recycled row may still
            // show from an earlier position.
            Glide.with(context).clear(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(position).getPic() + "无图==" + datas.get(position).getId());
        } else {
            // A slash is inserted after the host, so a pic of "img/a.jpg" loads from the host plus
            // "/img/a.jpg".
            Glide.with(context)
                    .load("http://app.lessons.example/" + datas.get(position).getPic())
                    .into(viewHolder.item_message_iv);

            Log.e("===pic", datas.get(position).getPic() + "有图==" + datas.get(position).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(position).getAuthor());

        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title, item_message_tv_date, item_message_tv_author;
        ImageView item_message_iv;
    }
}
