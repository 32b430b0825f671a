/*
 * Binds MessageBean.DataBean entries to item_message_card rows, using a ViewHolder cached in the
 * view tag. getView fills the title, date string and author for the entry at the given position.
 * It loads the entry's picture with Glide when pic is non-empty and logs each bind at error level
 * with the entry id. getItemId returns the position itself, and getItem gives null.
 */
package com.evrozo.ftjt.qcjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<MessageBean.DataBean> datas;
    private Context context;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context = context;
        this.datas = dataBeans;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_card, null);
            vh = new ViewHolder();
            vh.item_message_tv_title = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            vh.item_message_iv = (ImageView) convertView.findViewById(R.id.item_message_iv);
            vh.item_message_tv_date = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            vh.item_message_tv_author = (TextView) convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic loads nothing, clearing a recycled row's picture, and logs. getPic must not
        // be null, or equals throws.
        if (datas.get(i).getPic().equals("")){
            Glide.with(context).load((String) null).into(vh.item_message_iv);
            // Both branches log at error level on every bind, under the tag "===pic", with the pic
            // value and the entry id.
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            // Unlike the classes list, this URL puts a slash between the host and pic, so a pic of
            // "a.jpg" gives the host followed by "/a.jpg".
            Glide.with(context).load("http://app.example/"+datas.get(i).getPic()).into(vh.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }
        vh.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        vh.item_message_tv_author.setText(datas.get(i).getAuthor());
        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
        ImageView item_message_iv;

    }
}
