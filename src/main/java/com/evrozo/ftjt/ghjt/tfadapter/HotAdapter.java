/*
 * Fills a list view with LessonTwoInfo rows from the item_hot_new layout, showing a title, a
 * remark, an optional label and a live-status area. The live area has three states, chosen from
 * is_live and live_now. An upcoming item shows its date, its time and an off time-line image. A
 * live item shows a fixed status text. An item that is not live has all its live views cleared.
 * Rows are recycled through a ViewHolder kept as the tag, so each state sets or clears every live
 * view it uses; this keeps an earlier item's state from showing.
 */
package com.evrozo.ftjt.ghjt.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {

    private List<LessonTwoInfo> datas;
    private Context context;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        datas = hot_info;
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
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are found once, when the row is first inflated, and reused on every later
        // recycle.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());
        // An empty label hides item_tv_label. A non-empty label_color is applied to the background
        // of item_tv_label; an empty one restores the layout's.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // parseColor needs a string it can read, such as the #RRGGBB form, and throws
                // IllegalArgumentException otherwise.
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Only an is_live of exactly "1" counts as live. "0", "" or any other value goes to the
        // cleared branch, and a null value throws.
        if (datas.get(i).getIs_live().equals("1")) {
            // A live_now of "0" marks an upcoming item: the status view shows the date string and
            // the time view shows the time string.
            if (datas.get(i).getLive_now().equals("0")) {
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                // Any other live_now value counts as live: the time view is hidden, the time line
                // is cleared, and the status text and icon change.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                // The time view is hidden here, so the upcoming branch has to make it visible
                // again, and it does.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // For an item that is not live, the icon, status text, time view and time line are
            // cleared. The status color and size stay from the earlier item, but they show nothing
            // while the text is empty.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setVisibility(View.GONE);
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
