/*
 * Binds LessonTwoInfo records to list rows that show a title, a remark, an optional colored label
 * and a live-status area. getView inflates item_hot_new only when no row is offered for reuse, and
 * caches the child views in a ViewHolder kept as the row's tag. Because rows are reused, each bind
 * sets the label's visibility in both label branches. In all three live branches it also sets the
 * live icon, the status text, the time view's visibility and the time-line image.
 */
package com.evrozo.ftjt.senlei.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference from the caller and read on every getCount and getView call.
     */
    private List<LessonTwoInfo> datas;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        this.datas = hot_info;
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
        // The holder is created only for a freshly inflated row. A reused row yields its holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            holder = new ViewHolder();
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            holder.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            holder.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            holder.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            holder.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            holder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name and remark are written on every bind, replacing text left by a reused row.
        holder.item_tv_title.setText(datas.get(position).getName());
        holder.item_tv_remark.setText(datas.get(position).getRemark());
        //设置标签文本和直播图标背景色

        if (datas.get(position).getLabel().equals("")) {
            holder.item_tv_label.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            holder.item_tv_label.setVisibility(View.VISIBLE);
            holder.item_tv_label.setText(datas.get(position).getLabel());
            // label_color tints the background of the label; an empty one restores the layout's.
            // parseColor throws IllegalArgumentException on text it cannot parse.
            if (!datas.get(position).getLabel_color().equals("")) {
                holder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                holder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }


        // Only rows with is_live "1" get live styling; other rows clear it. With live_now "0" the
        // row shows the unlive icon plus date and time; any other value shows the live icon and
        // the fixed live-now text.
        if (datas.get(position).getIs_live().equals("1")) {
            // getLive_now must be non-null. Only "0" counts as not yet live.
            if (datas.get(position).getLive_now().equals("0")) {
                holder.item_iv_live.setImageResource(R.drawable.unlive);
                holder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize(float) takes sp units, and both texts are sized on every upcoming
                // bind.
                holder.live_static_tv.setTextSize(12);
                holder.live_time_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                // Upcoming rows split the start into two texts: getDate_str goes in the status
                // view and getTime_str in the time view.
                holder.live_static_tv.setText(datas.get(position).getDate_str());
                holder.live_time_tv.setText(datas.get(position).getTime_str());
                // Only upcoming rows show the time_line_off image. The other branches clear it
                // with a null drawable.
                holder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {

                holder.item_iv_live.setImageResource(R.drawable.livenow2);
                // The fixed live-now text replaces the date, so the time view is hidden.
                holder.live_time_tv.setVisibility(View.GONE);
                holder.live_static_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                holder.live_static_tv.setText("直播中");
                holder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Non-live rows clear the icon, the status text, the time view and the time line that
            // an earlier live record may have set.
            holder.item_iv_live.setImageDrawable(null);
            holder.live_static_tv.setText("");
            holder.live_time_tv.setVisibility(View.GONE);
            holder.item_iv_tie_line.setImageDrawable(null);
        }


        return convertView;
    }

    /**
     * Non-static inner class caching one row's child views.
     */
    class ViewHolder {
        TextView item_tv_title;
        ImageView item_iv_live;
        TextView live_static_tv;
        TextView live_time_tv;
        TextView item_tv_remark;
        ImageView item_iv_tie_line;
        TextView item_tv_label;
    }


}
