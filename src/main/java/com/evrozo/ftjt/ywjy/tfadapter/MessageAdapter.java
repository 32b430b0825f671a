/*
 * Binds MessageBean.DataBean entries to card rows that show a title, a picture, a creation date
 * and an author. The constructor keeps the caller's list by reference, and getCount returns its
 * size. getView reuses a recycled row's ViewHolder from the tag or inflates a new card, then fills
 * every view for that position. Each bind also writes an error-level log line with the entry's pic
 * and id.
 */
package com.evrozo.ftjt.ywjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.bean.MessageBean;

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
    public long getItemId(int i) {
        // The row id is the position itself, so position 3 has id 3.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is created only for a newly inflated card and stored as its tag, so recycled
        // cards skip the view lookups.
        if (view==null){
            view = View.inflate(context, R.layout.item_message_card,null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = (TextView) view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = (ImageView) view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = (TextView) view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = (TextView) view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());

        // An empty pic loads nothing, clearing whatever a recycled row showed. A null pic throws.
        if (datas.get(i).getPic().equals("")){
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            // A slash is inserted between the host string and pic, so a pic of "img/a.jpg" is
            // fetched from the host's img/a.jpg path.
            Glide.with(this.context).load("http://app.app-host.example/"+datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }

        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }

    /**
     * Caches a card's four child views between binds.
     */
    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
