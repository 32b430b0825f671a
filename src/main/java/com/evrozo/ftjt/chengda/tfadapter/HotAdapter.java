/*
 * Binds LessonTwoInfo records to rows inflated from item_hot_new, showing title, remark, an
 * optional label and a live-status block. On each bind, every branch sets the visibility of each
 * view it controls, so a recycled row carries no label or live state over from its previous
 * record. The ViewHolder keeps the view lookups and the tie-line image the layout starts with.
 */
package com.evrozo.ftjt.chengda.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;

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
            // The tie-line image the layout inflates with is captured once per new row. Live-now
            // rows put it back after a not-live record on the same recycled row has replaced it
            // with time_line_off.
            holder.tie_line_default = holder.item_iv_tie_line.getDrawable();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_tv_title.setText(datas.get(position).getName());
        holder.item_tv_remark.setText(datas.get(position).getRemark());

        // An empty label hides the tag. Otherwise the label color, if set, goes onto the tag's
        // background.
        if(datas.get(position).getLabel().equals("")){
            holder.item_tv_label.setVisibility(View.GONE);
        }else{
            holder.item_tv_label.setVisibility(View.VISIBLE);
            holder.item_tv_label.setText(datas.get(position).getLabel());
            if (!datas.get(position).getLabel_color().equals("")) {
                holder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                // With a label but no label color, the tag falls back to the colorAccent resource.
                // This also replaces any parsed color left on a recycled row.
                holder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Live styling is applied only when is_live is "1"; other rows hide the live views.
        if (datas.get(position).getIs_live().equals("1")) {
            holder.item_iv_live.setVisibility(View.VISIBLE);
            holder.live_static_tv.setVisibility(View.VISIBLE);
            holder.item_iv_tie_line.setVisibility(View.VISIBLE);
            // A live_now of "0" shows the unlive icon, the date in live_static_tv and the time in
            // live_time_tv. Any other value counts as live now.
            if (datas.get(position).getLive_now().equals("0")) {
                holder.item_iv_live.setImageResource(R.drawable.unlive);
                holder.live_time_tv.setVisibility(View.VISIBLE);
                holder.live_static_tv.setTextSize(12);
                // live_time_tv's text size is set only on this path, since the live-now path hides
                // that view.
                holder.live_time_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                holder.live_static_tv.setText(datas.get(position).getDate_str());
                holder.live_time_tv.setText(datas.get(position).getTime_str());
                holder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                holder.item_iv_live.setImageResource(R.drawable.livenow2);
                // While live, the time view is hidden and live_static_tv shows the fixed "直播中"
                // text in the live_now color instead of a date.
                holder.live_time_tv.setVisibility(View.GONE);
                holder.live_static_tv.setTextSize(12);
                holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                holder.live_static_tv.setText("直播中");
                holder.item_iv_tie_line.setImageDrawable(holder.tie_line_default);
            }
        } else {
            // Any is_live value other than "1" hides all four live views, including live_time_tv,
            // which the live-now path had already hidden.
            holder.item_iv_live.setVisibility(View.GONE);
            holder.live_static_tv.setVisibility(View.GONE);
            holder.live_time_tv.setVisibility(View.GONE);
            holder.item_iv_tie_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_tv_title, live_static_tv, live_time_tv, item_tv_remark, item_tv_label;
        ImageView item_iv_live, item_iv_tie_line;
        Drawable tie_line_default;
    }
}
