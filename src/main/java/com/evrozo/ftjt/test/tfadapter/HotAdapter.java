/*
 * Binds LessonTwoInfo records to item_hot_new rows showing title, remark, an optional coloured
 * label and a live-status area. Each row's views are cached in a ViewHolder kept as the view's
 * tag, so recycled rows skip the lookups. The live-status area depends on is_live and live_now.
 * When live_now is "0" it shows an idle icon, a date and a time. Any other live_now value shows a
 * live icon and fixed text. When is_live is not "1", the icon, the tie line and both texts are
 * blanked.
 */
package com.evrozo.ftjt.test.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> datas;

    public HotAdapter(Context context, List<LessonTwoInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent. Every view lookup happens only here, on the first use of
            // a row.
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

        // getLabel() must be non-null; an empty string hides the label view.
        if (datas.get(position).getLabel().equals("")) {

            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {

            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // Resetting to the accent colour before the optional custom colour keeps a recycled
            // row from showing the previous record's label colour.
            viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);

            if (!datas.get(position).getLabel_color().equals("")) {

                // Color.parseColor throws on an unparseable string.
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));

            }
        }
        // The live-status views are set when is_live is "1" and cleared for any other value.
        if (datas.get(position).getIs_live().equals("1")) {

            // getLive_now() must be non-null. "0" shows the unlive icon, the date in the unlive
            // colour and the time in a second view. It also shows the time_line_off tie line.
            if (datas.get(position).getLive_now().equals("0")) {
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // The time view is made visible again because the live branch hides it, and this
                // row may be a recycled one from that branch.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);

                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);


            } else {
                // Any live_now value other than "0", such as "1", is treated as live now, showing
                // the livenow2 icon and "直播中".
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                // A null drawable removes the tie line image left from an earlier binding.
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }

        } else {
            // This branch only clears images and text. The visibility, size and colour of the
            // status views stay as the recycled row last had them.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder {

        TextView item_tv_title, live_static_tv, live_time_tv, item_tv_remark, item_tv_label;
        ImageView item_iv_live, item_iv_tie_line;
    }
}
