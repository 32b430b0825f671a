/*
 * Fills a list view with MessageBean.DataBean rows from the item_message_card layout, showing a
 * title, an optional picture, a creation date and an author. The list is kept by reference and
 * read on each call. Recycled rows reuse a ViewHolder stored as the view's tag.
 */
package com.evrozo.ftjt.ghjt.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<MessageBean.DataBean> datas;
    private Context context;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context = context;
        datas = dataBeans;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so it shifts when items are inserted or removed and
        // is not the message's own id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are looked up once, on first inflation; recycled rows get the holder back from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic loads nothing, clearing a recycled row's picture. Both branches log the pic
        // and id at error level, and pic must not be null.
        if (datas.get(i).getPic().equals("")) {
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "无图==" + datas.get(i).getId());
        } else {
            Glide.with(context).load("http://app.example/" + datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "有图==" + datas.get(i).getId());
        }

        // The date and the author are shown exactly as stored, with no formatting.
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
