/*
 * Binds MessageBean.DataBean records to item_message_card rows showing a title, a remote picture,
 * a creation date string and an author. Rows are recycled through a ViewHolder kept in the view's
 * tag. The list is kept by reference, so counts and rows follow the caller's list.
 */
package com.evrozo.ftjt.hhhy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.bean.MessageBean;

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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the row positions, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row returns its
        // holder from the tag.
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
        // getPic must not be null. An empty pic clears the image and logs. A non-empty pic is
        // appended after a slash, so it should not start with one. Every bind logs the pic and id.
        if (datas.get(i).getPic().equals("")) {
            // The String cast selects Glide's String overload; into() cancels any request still
            // pending on this recycled ImageView, so an earlier row's picture does not land here.
            Glide.with(context).load((String) null).into(holder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId() );
        } else {
            // For example, pic "a/b.jpg" becomes the base address followed by "/a/b.jpg".
            Glide.with(context).load("http://cdn.example/" + datas.get(i).getPic()).into(holder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId() );
        }
        holder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        holder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }

    /**
     * Holds the four child views found once per inflated row.
     */
    class ViewHolder {
        TextView item_message_tv_title, item_message_tv_date, item_message_tv_author;
        ImageView item_message_iv;
    }
}
