/*
 * Binds MessageBean.DataBean entries to item_message_card rows that show a title, a cover image, a
 * creation date and an author, reusing rows through a ViewHolder stored in the view tag. The cover
 * is loaded by Glide from a path relative to a fixed host. Each bind writes an error-level log
 * line recording the pic and the id.
 */
package com.evrozo.ftjt.xinzhiyu.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context=context;
        datas=dataBeans;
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
        // The id is the row position, so an entry's id changes when the list is reordered or an
        // earlier entry is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // item_message_card is inflated only when no recycled row is passed in; its four children
        // are looked up once and cached in the tag.
        if (view==null){
            view=View.inflate(context, R.layout.item_message_card,null);
            viewHolder=new ViewHolder();
            viewHolder.item_message_tv_title=(TextView)view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv=(ImageView)view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date=(TextView)view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author=(TextView)view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // getPic must be non-null, or equals throws. An empty pic loads nothing, clearing a
        // recycled row's image, and writes a log line.
        if (datas.get(i).getPic().equals("")){
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else {
            Glide.with(context)
                    .load("http://app.lessons.example/"+datas.get(i).getPic())
                    .into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }
    class ViewHolder{
        TextView item_message_tv_title;//消息标题
        TextView item_message_tv_date;//日期
        ImageView item_message_iv;//封面图
        TextView item_message_tv_author;//作者
    }
}
