/*
 * Binds MessageBean.DataBean records to rows built from the item_message_card layout, showing the
 * title, a picture, the creation-time text and the author. Child views are found once per inflated
 * row and kept in a ViewHolder stored as the tag. Pictures load through Glide from the fixed host,
 * a slash and the record's pic path.
 */
package com.evrozo.ftjt.zswd.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.bean.MessageBean;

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
        // The count follows the size of the list passed to the constructor.
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a record's id changes if the list is reordered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up children only for a new row; a reused row returns its holder from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = (ImageView) convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = (TextView) convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_message_tv_title.setText(datas.get(position).getTitle());
        // An empty pic loads nothing, clearing a recycled row's picture. getPic must be non-null.
        // Both branches log the pic and id.
        if (datas.get(position).getPic().equals("")) {
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(position).getPic() + "无图==" + datas.get(position).getId());
        } else {
            Glide.with(context)
                    .load("http://app.lessons.example/" + datas.get(position).getPic())
                    .into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(position).getPic() + "有图==" + datas.get(position).getId());
        }
        // The date is shown as the ready-made string from the record; nothing is formatted here.
        viewHolder.item_message_tv_date.setText(datas.get(position).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(position).getAuthor());

        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding does not search the layout again.
     */
    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }

}
