/*
 * Binds LessonTwoInfo records to rows of item_hot_new, reusing inflated rows through a ViewHolder
 * stored as the view tag. Each getView call sets title, remark and an optional coloured label. It
 * then picks one of three live-state looks from two string flags. is_live "1" with live_now "0"
 * shows the upcoming date and time. is_live "1" with any other live_now shows the live-now image
 * and text. Any other is_live clears the live widgets.
 */
package com.evrozo.ftjt.qhwh.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> datas;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        datas = hot_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only for a new row and caches its seven child views; recycled rows reuse them
        // through the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_hot_new,null);
            holder = new ViewHolder();
            holder.item_tv_title = (TextView)convertView.findViewById(R.id.item_tv_title);
            holder.item_iv_live = (ImageView)convertView.findViewById(R.id.item_iv_live);
            holder.live_static_tv = (TextView)convertView.findViewById(R.id.live_static_tv);
            holder.live_time_tv = (TextView)convertView.findViewById(R.id.live_time_tv);
            holder.item_tv_remark = (TextView)convertView.findViewById(R.id.item_tv_remark);
            holder.item_tv_label = (TextView)convertView.findViewById(R.id.item_tv_label);
            holder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_tv_title.setText(datas.get(position).getName());
        holder.item_tv_remark.setText(datas.get(position).getRemark());
        // getLabel must not be null. An empty label hides the tag view; otherwise it shows the
        // label on label_color, or on colorAccent when that colour string is empty.
        if(datas.get(position).getLabel().equals("")){
            holder.item_tv_label.setVisibility(View.GONE);
        }else{
            holder.item_tv_label.setVisibility(View.VISIBLE);
            holder.item_tv_label.setText((datas.get(position).getLabel()));
            if (!datas.get(position).getLabel_color().equals("")){
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so
                // label_color must be a valid colour string such as "#3399FF".
                holder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));//设置标签颜色
            } else {
                holder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Any is_live value other than "1" clears the live image, status texts and timeline, as the
        // layout has them.
        if(datas.get(position).getIs_live().equals("1")) {//只有显示直播再进行直播状态的判断
            // getIs_live and getLive_now must not be null. Only "0" counts as not yet started; any
            // other live_now, such as "1" or "2", falls to the live-now branch.
            if (datas.get(position).getLive_now().equals("0")) {//0为未开始直播，切换图片
                holder.item_iv_live.setImageResource(R.drawable.unlive);
                holder.live_time_tv.setVisibility(View.VISIBLE);
                // The one-argument setTextSize takes scaled pixels, so both texts become 12sp.
                holder.live_static_tv.setTextSize(12);
                holder.live_time_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                holder.live_static_tv.setText(datas.get(position).getDate_str());
                holder.live_time_tv.setText(datas.get(position).getTime_str());
                holder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else{
                holder.item_iv_live.setImageResource(R.drawable.livenow2);
                // The live-now state shows a single status text, so the time text is hidden; the
                // upcoming branch makes it visible again when the row is recycled.
                holder.live_time_tv.setVisibility(View.GONE);
                holder.live_static_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                holder.live_static_tv.setText("直播中");
                // A null drawable removes the timeline image that an upcoming-state row may have
                // left on this recycled view.
                holder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            holder.item_iv_live.setImageDrawable(null);
            holder.live_static_tv.setText("");
            holder.live_time_tv.setText("");
            holder.item_iv_tie_line.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder{
        TextView item_tv_title,item_tv_label,item_tv_remark,live_static_tv,live_time_tv;
        ImageView item_iv_live,item_iv_tie_line;
    }
}
