/*
 * Binds MessageBean.DataBean entries to item_message_card rows showing the title, a picture, the
 * creation date string and the author. The constructor's list is held by reference and read on
 * each getView, and views are recycled through a ViewHolder kept in the row's tag. getItem returns
 * null, while getItemId returns the position itself, so the row at position 3 reports id 3.
 */
package com.evrozo.ftjt.zcjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.bean.MessageBean;

import java.util.List;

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
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Each call overwrites every bound field, because convertView may come back still holding
     * another message's title, image, date and author. A new Glide request on the same ImageView
     * replaces the earlier one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = convertView.findViewById(R.id.item_message_tv_author);

            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.item_message_tv_title.setText(datas.get(position).getTitle());

        // An empty pic loads nothing, clearing whatever the image view last showed, and logs;
        // pic must be non-null.
        if (datas.get(position).getPic().equals("")){
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Both branches log at error level under the tag "===pic", writing pic and the message
            // id with a marker for a missing or present picture.
            Log.e("===pic",datas.get(position).getPic()+"无图=="+datas.get(position).getId());
        }else{
            Glide.with(context).load("http://app.lessons.example/"+datas.get(position).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(position).getPic()+"有图=="+datas.get(position).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(position).getAuthor());

        return convertView;
    }

    class ViewHolder{
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
