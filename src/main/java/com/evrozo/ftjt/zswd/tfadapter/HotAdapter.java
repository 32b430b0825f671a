/*
 * Binds LessonTwoInfo records to rows built from the item_hot_new layout, reusing each row's child
 * views through a ViewHolder kept in the tag. Besides the title, the remark and an optional
 * coloured label, each row shows a live state. A record whose is_live is "1" and whose live_now is
 * "0" shows a scheduled session with its date, time and time-line image. A record with is_live "1"
 * and any other live_now shows a live-now icon and the "直播中" text. Records that are not live have
 * the icons and texts cleared. Because rows are recycled, the branches rewrite these views for the
 * new record.
 */
package com.evrozo.ftjt.zswd.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        this.datas = hot_info;
    }

    @Override
    public int getCount() {
        // The count follows the size of the list passed to the constructor.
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
        ViewHolder viewHolder;
        // Children are looked up only for a newly inflated row; a reused row supplies them from
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(position).getName());
        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());
        // getLabel must be non-null because equals is called on it.
        if (datas.get(position).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // The label colour is painted as the background of the label text view; without one
            // the layout's colorAccent is restored.
            if(!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // Only the exact string "1" counts as live; any other value, such as "0", takes the
        // not-live branch. getIs_live must be non-null.
        if (datas.get(position).getIs_live().equals("1")) {  //是直播
            // Only "0" means not yet broadcast; every other live_now value is treated as
            // broadcasting now.
            if (datas.get(position).getLive_now().equals("0")) {//未播出
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // The time view is made visible again here because the live-now branch hides it,
                // and this row may have been showing that state before.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                // The status view shows the date in the unlive colour, and the second view shows
                // the time.
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());

                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                // While broadcasting, only the status text is shown, so the time view is removed
                // from the layout.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                // The time-line image is cleared so that a reused scheduled row does not keep it.
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // For records that are not live, the views stay in place but are emptied rather than
            // hidden.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Caches the row's child views for reuse by getView.
     */
    class ViewHolder {
        TextView item_tv_label;
        ImageView item_iv_live;
        TextView item_tv_title;
        TextView live_static_tv;
        TextView live_time_tv;
        TextView item_tv_remark;
        ImageView item_iv_tie_line;
    }
}
