/*
 * Binds each MessageBean.DataBean in the given list into an item_message_card row, showing title,
 * optional picture, date and author. Rows are reused through a ViewHolder kept in the view's tag,
 * so the four views are looked up once per inflated row. Pictures load through Glide from the host
 * plus the item's pic path, and every bind writes a log line recording the pic value and item id.
 */
package com.evrozo.ftjt.zhuyuan.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.bean.MessageBean;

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
        // datas must be non-null; its size is the number of rows.
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an item's id changes when its place in the list
        // changes.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given.
            convertView = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps the previous item's content until every field below is set
            // again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getPic must be non-null. An empty pic loads nothing, clearing a recycled row's picture.
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        //判断是否有图
        if (datas.get(i).getPic().equals("")){
            // The cast to String picks Glide's String load overload for the null value.
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Both branches log at error level on every bind, with the pic value and the item id.
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            Glide.with(context).load("http://app.lesson.example/" + datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }
        // The date is shown exactly as the create_time_str string given, with no formatting here.
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return convertView;
    }

    /**
     * Caches the row's title, picture, date and author views.
     */
    class ViewHolder {
        private TextView item_message_tv_title;
        private ImageView item_message_iv;
        private TextView item_message_tv_date;
        private TextView item_message_tv_author;
    }
}
