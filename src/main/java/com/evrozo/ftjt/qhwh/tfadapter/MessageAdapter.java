/*
 * Binds MessageBean.DataBean entries to message cards built from item_message_card. getView
 * inflates and caches views in a tagged ViewHolder only for new rows. It then fills title,
 * picture, creation-date text and author from datas at that position. Glide loads the picture
 * asynchronously into the row's ImageView.
 */
package com.evrozo.ftjt.qhwh.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context = context;
        datas = dataBeans;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(null == convertView){
           convertView = View.inflate(context, R.layout.item_message_card,null);
            holder = new ViewHolder();
            holder.item_message_tv_title =  convertView.findViewById(R.id.item_message_tv_title);
            holder.item_message_iv =  convertView.findViewById(R.id.item_message_iv);
            holder.item_message_tv_date =  convertView.findViewById(R.id.item_message_tv_date);
            holder.item_message_tv_author =  convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        holder.item_message_tv_title.setText(datas.get(position).getTitle());
        // getPic must not be null; an empty string loads nothing, clearing a recycled row's
        // picture, and logs the item id.
        if(datas.get(position).getPic().equals("")){//没有图片时清空图片并记录日志
            // The cast selects Glide's String overload of load, since a bare null would be
            // ambiguous among its overloads.
            Glide.with(context).load((String) null).into(holder.item_message_iv);
            // Logs at error level under tag "===pic" with the pic value, a no-picture marker and
            // the item id; the other branch logs a has-picture marker instead.
            Log.e("===pic",datas.get(position).getPic()+"无图=="+datas.get(position).getId());
        }else {
            // Unlike ClassesAdapter, a slash is inserted between the host string and getPic, e.g.
            // pic "a.jpg" is appended right after that slash.
            Glide.with(context).load("http://app.example/"+datas.get(position).getPic()).into(holder.item_message_iv);
            Log.e("===pic",datas.get(position).getPic()+"有图=="+datas.get(position).getId());
        }
        holder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        holder.item_message_tv_author.setText(datas.get(position).getAuthor());

        return convertView;
    }

    class ViewHolder{
        TextView item_message_tv_title,item_message_tv_date,item_message_tv_author;
        ImageView item_message_iv;
    }
}
