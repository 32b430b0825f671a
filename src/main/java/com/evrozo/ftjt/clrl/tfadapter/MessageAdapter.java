/*
 * Binds a list of MessageBean.DataBean items to card rows showing the title, picture, creation
 * date and author. getView reuses a recycled row's ViewHolder from the view tag or inflates
 * item_message_card and caches its four child views. The picture goes through Glide in both
 * branches: an empty pic loads null to clear the reused image, and any other pic loads from the
 * host with a slash between host and path. Each bind also writes an error-level log line with the
 * pic and id.
 */
package com.evrozo.ftjt.clrl.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.bean.MessageBean;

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

    /**
     * The item id is the row position, so position 3 gets id 3.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_message_card, null);
            holder = new ViewHolder();
            holder.item_message_tv_title = (TextView) view.findViewById(R.id.item_message_tv_title);
            holder.item_message_iv = (ImageView) view.findViewById(R.id.item_message_iv);
            holder.item_message_tv_date = (TextView) view.findViewById(R.id.item_message_tv_date);
            holder.item_message_tv_author = (TextView) view.findViewById(R.id.item_message_tv_author);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic loads nothing into the image view, clearing the recycled row's picture,
        // and writes a log line. getPic must not return null.
        if (datas.get(i).getPic().equals("")){
            Glide.with(context).load((String) null).into(holder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            Glide.with(context).load("http://content.example/"+datas.get(i).getPic())
                    .into(holder.item_message_iv);
            // Both branches log at error level on every bind, so scrolling writes one line per row
            // shown.
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }

        holder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        holder.item_message_tv_author.setText(datas.get(i).getAuthor());

        return view;
    }

    /**
     * Caches the four child views of one inflated card.
     */
    class ViewHolder {
         TextView item_message_tv_title;
         ImageView item_message_iv;
         TextView item_message_tv_date;
         TextView item_message_tv_author;

    }


}
