/*
 * Binds MessageBean.DataBean records to card rows showing a title, a picture, a creation date and
 * an author. getView inflates item_message_card only when no row is offered for reuse, and keeps
 * the child views in a ViewHolder stored as the row's tag. It writes every field on each bind.
 * Pictures load through Glide from a fixed host, and each bind also writes a log line recording
 * whether the record had a picture.
 */
package com.evrozo.ftjt.senlei.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.bean.MessageBean;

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
        // Row ids are the positions themselves, so position 3 has id 3.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for a new row. Reused rows return it from their tag.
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

        // getPic must not return null. An empty pic loads nothing, clearing a recycled row's
        // picture.
        if (datas.get(position).getPic().equals("")){
            // The String cast selects Glide's load(String) overload, which a bare null would not
            // resolve to.
            Glide.with(context).load((String) null).into(holder.item_message_iv);
            // Logs at error level under the tag "===pic", with the picture path, a marker text and
            // the record id.
            Log.e("===pic", datas.get(position).getPic()+"无图=="+datas.get(position).getId());

        }else {
            // A slash joins host and path, so pic should be relative with no leading slash:
            // "a.png" becomes the host plus "/a.png".
            Glide.with(context).load("http://app.server.example/"+datas.get(position).getPic()).into(holder.item_message_iv);
            Log.e("===pic", datas.get(position).getPic()+"有图=="+datas.get(position).getId());

        }
        // The date text arrives preformatted from getCreate_time_str, and no formatting happens
        // here.
        holder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        holder.item_message_tv_author.setText(datas.get(position).getAuthor());

        return convertView;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
