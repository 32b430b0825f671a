/*
 * Binds MessageBean.DataBean records to rows built from item_message_card, caching child views in
 * a ViewHolder kept as the row's tag. getView sets the title, date and author, and has Glide load
 * a picture when the record has one. Every bind writes a log line saying whether the record has a
 * picture.
 */
package com.evrozo.ftjt.ysyd.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.bean.MessageBean;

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
        // datas must be non-null; its size is the row count.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // The holder is built only for a newly inflated row; recycled rows take it from the tag.
        if (view==null){
            view=View.inflate(context, R.layout.item_message_card,null);
            viewHolder=new ViewHolder();
            viewHolder.item_message_tv_title= (TextView) view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv= (ImageView) view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date= (TextView) view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author= (TextView) view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // getPic must be non-null. An empty pic loads nothing, clearing a recycled row's image.
        if (datas.get(i).getPic().equals("")) {
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Each bind logs the pic and id, marked "无图" here and "有图" in the other branch.
            Log.e("===pic", datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else{
            Glide.with(context).load("http://app.courses.example/"+datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());

        return view;
    }

    class ViewHolder{
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
