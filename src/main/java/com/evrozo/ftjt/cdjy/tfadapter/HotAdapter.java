/*
 * Binds LessonTwoInfo records to rows of the item_hot_new layout, showing title, remark, an
 * optional colored label and a live status block. getView reuses rows through a ViewHolder kept in
 * the view tag. It then sets the label the same way ClassesAdapter does and picks one of three
 * live states from is_live and live_now. It loads no network image; context is used only for
 * inflation and color resources.
 */
package com.evrozo.ftjt.cdjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept as is; the row count and each row's fields are read from it at
     * bind time.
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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflate and cache child lookups only when no recycled row is passed in; otherwise reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new,null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());

        // Same rules as ClassesAdapter: label and label_color must not be null, an empty label
        // hides the badge, and an empty color falls back to colorAccent.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // Color.parseColor throws IllegalArgumentException on a color string it cannot
                // parse, such as "red1".
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // is_live "1" fills the status views and icons; other rows clear them. live_now "0" shows
        // the date and time strings with the unlive styling, and any other value shows "直播中" and
        // hides the time view.
        if (datas.get(i).getIs_live().equals("1")){
            if (datas.get(i).getLive_now().equals("0")){
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // Made visible again because the live-now branch sets this view GONE, and this row
                // may be recycled from one of those.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize(float) takes scaled pixels, so 12 means 12sp.
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                // Resources.getColor(int) resolves the resource to an ARGB int. Each live branch
                // sets its own color, so a live row always overrides whatever color the recycled
                // row had.
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                // Clearing the drawable leaves the time-line image blank for rows that are
                // currently live.
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }

        } else {
            // Rows that are not live clear their text and images, but keep the time view's
            // visibility and the status text's size and color from the recycled row.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView item_iv_live;
        TextView item_tv_title;
        TextView live_static_tv;
        TextView live_time_tv;
        TextView item_tv_label;
        ImageView item_iv_tie_line;
        TextView item_tv_remark;
    }
}
