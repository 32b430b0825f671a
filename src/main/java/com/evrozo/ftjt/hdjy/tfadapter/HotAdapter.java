/*
 * Binds LessonTwoInfo records to rows of a list of featured lessons, each showing a title, a
 * remark, an optional coloured label and a live-status area. getView inflates item_hot_new only
 * when no recycled view is passed in, keeping the child views in a ViewHolder tag. The live area
 * has three states chosen from is_live and live_now: scheduled, showing the date, time and an
 * "off" timeline image; live now, showing "直播中"; or not live, with its texts and images cleared.
 */
package com.evrozo.ftjt.hdjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;

import java.util.List;

/**
 * Reads the caller's list by reference; a null list makes getCount throw.
 */
public class HotAdapter extends BaseAdapter {
    private Context context;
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
        HotAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated without a parent, so this happens only once for each row that
            // is later recycled.
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new HotAdapter.ViewHolder();
            viewHolder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(position).getName());
        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());

        // getLabel must be non-null; an empty label hides the label view entirely.
        if(datas.get(position).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            // Made visible again because a recycled row may still be hidden from an earlier empty
            // label.
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // The label colour is set as the label's background. It must parse with
            // Color.parseColor.
            if(!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                // Falls back to colorAccent so that a recycled row does not keep the colour parsed
                // for an earlier row.
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // is_live and live_now must be non-null. Any is_live other than "1" clears all live views.
        if(datas.get(position).getIs_live().equals("1")){
            // live_now "0" means scheduled but not yet live; the date goes in live_static_tv and
            // the time in live_time_tv.
            if(datas.get(position).getLive_now().equals("0")){
                viewHolder.item_iv_live.setImageResource( R.drawable.unlive);
                // live_time_tv is shown again because the live branch below hides it, and rows are
                // reused between states.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize with one argument uses scaled pixels, so both texts become 12sp.
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }else {
                // Any live_now other than "0" counts as live. The time text and the timeline
                // image are hidden.
                viewHolder.item_iv_live.setImageResource( R.drawable.livenow2);
                // Only live_static_tv is resized here; live_time_tv keeps whatever size it had,
                // but it is hidden.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        }else {
            // Only contents are cleared here; visibility, text size and text colour stay as the
            // recycled row last set them.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_tv_title;
        ImageView item_iv_live;
        TextView live_static_tv;
        TextView live_time_tv;
        TextView item_tv_remark;
        TextView item_tv_label;
        ImageView item_iv_tie_line;

    }
}
