/*
 * Binds LessonTwoInfo records to item_hot_new rows, reusing recycled rows through a ViewHolder
 * kept in the row's tag. Each bind rewrites the title, the remark and the optional colored label.
 * It then picks one of three looks from is_live and live_now: an upcoming live with date and time,
 * on-air, or no live marks. Because rows are reused, each branch sets the views it relies on, and
 * the visibility resets exist for that reason.
 */
package com.evrozo.ftjt.hhhy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the row count and contents follow the caller's list.
     */
    private List<LessonTwoInfo> datas;
    private Context context;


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
        // Only a fresh row is inflated and searched; a recycled row returns its holder from the
        // tag set below.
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
        holder.item_tv_title.setText(datas.get(position).getName());

        holder.item_tv_remark.setText(datas.get(position).getRemark());

        // getLabel must not be null; an empty label hides the label view.
        if (datas.get(position).getLabel().equals("")) {
            holder.item_tv_label.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            holder.item_tv_label.setVisibility(View.VISIBLE);
            holder.item_tv_label.setText(datas.get(position).getLabel());
            if (!datas.get(position).getLabel_color().equals("")) {
                // A non-empty color string that Color.parseColor cannot read throws
                // IllegalArgumentException.
                holder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                holder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // Only is_live equal to "1" fills the live views; any other value clears them. When
        // live_now is "0", the date and time are shown with the unlive styling. Any other live_now
        // value shows the on-air text and hides the time and the time line. getIs_live and
        // getLive_now must not be null.
        String is_live = datas.get(position).getIs_live();
        // For example, is_live "1" with live_now "0" shows the unlive icon, then date_str and
        // time_str; is_live "1" with live_now "1" shows the on-air icon and text only.
        if (is_live.equals("1")) {
            if (datas.get(position).getLive_now().equals("0")) {
                holder.item_iv_live.setImageResource(R.drawable.unlive);
                // a recycled live row may have hidden the time
                holder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize(float) takes scaled pixels, so both lines render at 12sp.
                holder.live_static_tv.setTextSize(12);
                holder.live_time_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                holder.live_static_tv.setText(datas.get(position).getDate_str());
                holder.live_time_tv.setText(datas.get(position).getTime_str());
                holder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                holder.item_iv_live.setImageResource(R.drawable.livenow2);
                // GONE rather than INVISIBLE, so the hidden time takes no space in the row.
                holder.live_time_tv.setVisibility(View.GONE);
                holder.live_static_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                holder.live_static_tv.setText("直播中");
                // Clearing the drawable removes a time_line_off image left behind by a recycled
                // upcoming row.
                holder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // The texts are emptied rather than hidden, so the views keep their place in the
            // layout.
            holder.item_iv_live.setImageDrawable(null);
            holder.live_static_tv.setText("");
            holder.live_time_tv.setText("");
            holder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Holds the seven child views found once per inflated row.
     */
    class ViewHolder {
        TextView item_tv_title, live_static_tv, live_time_tv, item_tv_remark, item_tv_label;
        ImageView item_iv_live, item_iv_tie_line;
    }
}
