/*
 * Shows MessageBean.DataBean entries as item_message_card rows with a title, an optional picture,
 * a creation date string and an author. getView reuses rows through a ViewHolder kept in the view
 * tag. It loads each picture with Glide from a path relative to the app host and logs that row's
 * picture path and id.
 */
package com.evrozo.ftjt.xinhe.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.bean.MessageBean;

import java.util.List;

/**
 * 文件描述：消息
 */

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.DataBean> datas;

    /**
     * dataBeans must not be null, because getCount calls size() on it.
     */
    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
    this.context=context;
    datas=dataBeans;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, while getItem still returns null.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder lookups run only for a newly inflated row. Recycled rows read the holder back
        // from their tag.
        if (view==null){
            view=View.inflate(context, R.layout.item_message_card,null);
            viewHolder=new ViewHolder();
            viewHolder.item_message_tv_title=(TextView)view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv=(ImageView)view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date=(TextView)view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author=(TextView)view.findViewById(R.id.item_message_tv_author);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // getPic() must not be null. An empty path loads nothing, clearing a recycled row's image.
        if (datas.get(i).getPic().equals("")){
            // The cast selects the String overload of load, since a bare null would match several
            // overloads.
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Both branches log at error level on every bind, including binds of recycled rows.
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        }else{
            // Here a slash is inserted after the host, so getPic() is expected without a leading
            // slash.
            Glide.with(context).load("http://app.example/"+datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }
    class ViewHolder{
        TextView item_message_tv_title,item_message_tv_date,item_message_tv_author;
        ImageView item_message_iv;
    }
}
