/*
 * Binds MessageBean.DataBean entries to item_message_card rows that show a title, a picture, a
 * creation-date string and an author. Rows are recycled through a ViewHolder stored in the view's
 * tag. The caller's list is read directly on each call, so the rows track its current contents.
 */
package com.evrozo.ftjt.huashang.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.bean.MessageBean;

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
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();

            viewHolder.item_message_tv_title = (TextView) view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = (ImageView) view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = (TextView) view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = (TextView) view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic path loads a null model, which makes Glide clear any image a recycled row
        // still shows. getPic must be non-null, since equals is called on it.
        if (datas.get(i).getPic().equals("")) {
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Each bind logs the pic path and item id at error level, with a marker that tells
            // which branch ran.
            Log.e("===pic", datas.get(i).getPic() + "无图==" + datas.get(i).getId());
        } else {
            // A non-empty path is joined to the host prefix with a slash. For example, "img/1.png"
            // becomes the prefix followed by "/img/1.png".
            Glide.with(context)
                    .load("http://app.example/" + datas.get(i).getPic())
                    .into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "有图==" + datas.get(i).getId());
        }
        // Date and author are written on every bind so recycled rows show only the current item.
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
