/*
 * Shows MessageBean.DataBean items as cards inflated from item_message_card, with title, an
 * optional picture, creation date and author. Rows are recycled through a ViewHolder kept in the
 * view's tag. The picture is loaded by Glide from a fixed host plus the item's pic path, or
 * cleared when that path is empty.
 */
package com.evrozo.ftjt.chengda.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context messageActivity, List<MessageBean.DataBean> dataBeans) {
        this.context = messageActivity;
        datas = dataBeans;
    }

    @Override
    public int getCount() {
        // The dataBeans list passed in is held by reference, so its size at call time decides the
        // row count.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_card, null);

            holder = new ViewHolder();
            holder.item_message_tv_title = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            holder.item_message_iv = (ImageView) convertView.findViewById(R.id.item_message_iv);
            holder.item_message_tv_date = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            holder.item_message_tv_author = (TextView) convertView.findViewById(R.id.item_message_tv_author);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item_message_tv_title.setText(datas.get(position).getTitle());
        // An empty pic loads nothing, clearing a recycled row's picture. Both branches log at error
        // level with the pic and id on every bind.
        if(datas.get(position).getPic().equals("")){
            Glide.with(context).load((String) null).into(holder.item_message_iv);
            Log.e("===pic",datas.get(position).getPic()+"无图=="+datas.get(position).getId());
        }else {
            // Unlike ClassesAdapter, a "/" is inserted between host and path. A pic of "img/a.png"
            // becomes the host followed by "/img/a.png".
            Glide.with(context)
                    .load("http://app.example/" + datas.get(position).getPic())
                    .into(holder.item_message_iv);
            Log.e("===pic",datas.get(position).getPic()+"有图=="+datas.get(position).getId());
        }

        // The date is shown as the preformatted create_time_str string, with no formatting done
        // here.
        holder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        holder.item_message_tv_author.setText(datas.get(position).getAuthor());
        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title, item_message_tv_date, item_message_tv_author;
        ImageView item_message_iv;
    }
}
