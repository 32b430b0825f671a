/*
 * Binds MessageBean.DataBean notices to item_message_card rows showing title, image, creation date
 * text and author. getView inflates a row only when no recycled one is given, caching child
 * lookups in a ViewHolder tag, then fills every view from the bean at that position. Images load
 * through Glide from the bean's pic path, and each bind logs the pic and id at error level.
 */
package com.evrozo.ftjt.cdjy.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.bean.MessageBean;

import java.util.List;

/*公告通知适配器*/
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.DataBean> datas;

    //添加一个构造函数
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
        // Returns the position as the id, so ids follow row order rather than anything in the
        // bean.
        return i;
    }

    @Override
    public Object getItem(int i) {

        return null;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflate only when there is no row to recycle; a reused row gets its holder back from the
        // tag.
        if (convertView==null){
            convertView = View.inflate(context,R.layout.item_message_card,null);
            viewHolder = new ViewHolder();
            viewHolder.item_message_tv_title = (TextView) convertView.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = (ImageView) convertView.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = (TextView) convertView.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = (TextView) convertView.findViewById(R.id.item_message_tv_author);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // An empty pic clears the image and logs; a non-empty pic is loaded with a slash
        // added after the host, so it should not begin with one.
        if (datas.get(i).getPic().equals("")){
            // Loading a null model makes Glide clear the target, so a recycled row does not keep
            // the previous notice's picture.
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            // Logged at error level under tag "===pic" with the marker 无图 (no picture) or 有图 (has
            // picture) and the id, once per bind.
            Log.e("===pic",datas.get(i).getPic()+"无图=="+datas.get(i).getId());
        } else {
            Glide.with(context).load("http://app.courses.example/"+datas.get(i).getPic()).into(viewHolder.item_message_iv);
            Log.e("===pic",datas.get(i).getPic()+"有图=="+datas.get(i).getId());

        }

        // The date arrives already formatted in the bean; nothing is parsed here.
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());
        return convertView;
    }

    class ViewHolder{
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
