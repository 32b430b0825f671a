/*
 * Binds MessageBean.DataBean entries to message cards showing a title, an optional picture, a
 * creation-date string and an author. getView inflates item_message_card only when no recycled
 * view is given, caching the child views in a ViewHolder set as the view's tag. The picture is
 * loaded by Glide from a URL built from the entry's pic value, or the image view is cleared when
 * pic is empty, and each bind writes a log line.
 */
package com.evrozo.ftjt.hdjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.bean.MessageBean;

import java.util.List;

/**
 * Keeps the caller's list by reference; datas must be non-null for getCount.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context = context;
        this.datas = dataBeans;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than message
        // identity.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // pic must be non-null. An empty pic skips loading and the image view is emptied.
        if (datas.get(position).getPic().equals("")) {
            // Clearing stops any pending load and empties a recycled image view, so a card with no
            // picture never shows the previous card's image.
            Glide.with(context).clear(viewHolder.item_message_iv);
            // Logs at error level on every bind, recording the pic value and the entry id.
            Log.e("===pic", datas.get(position).getPic() + "无图==" + datas.get(position).getId());
        } else {
            Glide.with(context).load("http://media.example/" + datas.get(position).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(position).getPic() + "有图==" + datas.get(position).getId());

        }

        viewHolder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(position).getAuthor());
        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
