/*
 * Binds MessageBean.DataBean items to rows inflated from item_message_card, each showing a title,
 * an optional picture, the creation date and the author. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag and loads pictures with Glide. getCount reads the list passed
 * to the constructor.
 */
package com.evrozo.ftjt.jfjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.bean.MessageBean;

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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself; for example, the third row has id 2.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The layout is inflated and its children are looked up only when no recycled row is
        // offered.
        if (view == null) {
            view = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author=view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic loads null into the ImageView, so a recycled row drops the previous item's
        // picture. A non-empty pic is appended to a fixed host prefix followed by a slash. pic
        // must be non-null, since equals is called on it.
        if (datas.get(i).getPic().equals("")){
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Every bind writes an error-level log line with the pic value and the item id, for
            // rows with and without a picture.
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            Glide.with(context)
                    .load("http://app.example/"+datas.get(i).getPic())
                    .into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());

        }
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author ;
    }

}
