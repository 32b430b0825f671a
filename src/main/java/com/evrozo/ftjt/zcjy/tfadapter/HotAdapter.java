/*
 * Binds LessonTwoInfo lessons to item_hot_new rows, showing the name, the remark, an optional
 * coloured label and, for live lessons, a status block. The status block has three states chosen
 * from two string flags. If is_live is not "1", the block is cleared. If is_live is "1" and
 * live_now is "0", it shows an upcoming schedule. If is_live is "1" and live_now is anything else,
 * it shows the live-now label. The constructor's list is kept by reference and read on each
 * getView, and rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.evrozo.ftjt.zcjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;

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
        // Each view a state touches is set again on every call. A recycled convertView keeps the
        // sizes, colours, visibility and images of whatever row it showed before.
        ViewHolder viewHolder;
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

        viewHolder.item_tv_title.setText(datas.get(position).getName());
        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());
        if (datas.get(position).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // The colour is applied to item_tv_label's background and must parse with
            // Color.parseColor, for example "#3399FF"; an empty colour restores the accent.
            if (!datas.get(position).getLabel_color().equals("")) {
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // The live views are filled when is_live is "1"; rows with any other value get them
        // cleared.
        if (datas.get(position).getIs_live().equals("1")) {
            // Example: is_live "1" with live_now "0" shows the unlive icon and date_str in the
            // unlive colour. It also makes time_str visible again, since a live-now row may have
            // hidden it, and sets the time_line_off image. Both texts are set to 12 sp.
            if (datas.get(position).getLive_now().equals("0")) {
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                // Resources.getColor(int) resolves the colour without a theme; the live-now branch
                // uses the same call with the live_now colour.
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                // The time view is hidden and the status text shows a fixed live label in the
                // live_now colour; the timeline image is cleared.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Only text and images are reset here. Visibility, text size and text colour keep
            // whatever the recycled view last held.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder {
        TextView item_tv_title;
        TextView live_static_tv;
        TextView live_time_tv;
        ImageView item_iv_live;
        TextView item_tv_remark;
        TextView item_tv_label;
        ImageView item_iv_tie_line;
    }
}
