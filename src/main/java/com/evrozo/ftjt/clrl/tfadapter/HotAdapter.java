/*
 * Binds a list of LessonTwoInfo courses to rows showing the title, remark, an optional coloured
 * label and a live-status area. The live area takes one of three states from two string flags: not
 * a live course, live course scheduled for later, or live course running now. Rows are recycled
 * through a ViewHolder kept in the view tag, so each branch overwrites the images and texts that
 * another branch may have set on the same reused row. The label logic matches the course adapter:
 * an empty label hides it, and a non-empty colour string is parsed.
 */
package com.evrozo.ftjt.clrl.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;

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
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the holder from a recycled row, or inflates item_hot_new and looks up its seven child
     * views once.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_hot_new, null);
            holder = new ViewHolder();

            holder.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            holder.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            holder.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            holder.live_time_tv = (TextView) view.findViewById(R.id.live_time_tv);
            holder.item_tv_remark = (TextView) view.findViewById(R.id.item_tv_remark);
            holder.item_tv_label = (TextView) view.findViewById(R.id.item_tv_label);
            holder.item_iv_tie_line = (ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.item_tv_title.setText(datas.get(i).getName());
        holder.item_tv_remark.setText(datas.get(i).getRemark());

        // An empty label hides it. getLabel and getLabel_color must not be null, because equals is
        // called on them.
        if (datas.get(i).getLabel().equals("")) {
            holder.item_tv_label.setVisibility(View.GONE);
        } else {
            holder.item_tv_label.setVisibility(View.VISIBLE);
            holder.item_tv_label.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse;
                // "#00AA00" is accepted.
                holder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                holder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
            // 是否直播 1是，0否
            if (datas.get(i).getIs_live().equals("1")) {
                // 是否在直播 1是，0否
                if (datas.get(i).getLive_now().equals("0")) {
                    // A scheduled but not yet running course shows the date in the status text and
                    // the time in the second text, both at size 12. The time text is made visible
                    // again because the live-now branch hides it on rows that may be reused here.
                    // Only is_live "1" counts as a live course, and within it only live_now "0"
                    // means not yet live. For example, is_live "1" with live_now "2" takes the
                    // live-now branch.
                    holder.item_iv_live.setImageResource(R.drawable.unlive);
                    holder.live_time_tv.setVisibility(View.VISIBLE);
                    holder.live_static_tv.setTextSize(12);
                    holder.live_time_tv.setTextSize(12);
                    holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                    holder.live_static_tv.setText(datas.get(i).getDate_str());
                    holder.live_time_tv.setText(datas.get(i).getTime_str());
                    holder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
                } else {
                    // The course is live now. The time line is hidden and the status shows a fixed
                    // label. The timeline image is cleared in this branch.
                    holder.item_iv_live.setImageResource(R.drawable.livenow2);
                    holder.live_time_tv.setVisibility(View.GONE);
                    holder.live_static_tv.setTextSize(12);
                    holder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                    holder.live_static_tv.setText("直播中");
                    holder.item_iv_tie_line.setImageDrawable(null);
                }
            } else {
                // Any is_live other than "1", such as "0" or "", lands here. Only the images and
                // texts are cleared. Visibility, text size and colour keep whatever the reused row
                // last had.
                holder.item_iv_live.setImageDrawable(null);
                holder.live_static_tv.setText("");
                holder.live_time_tv.setText("");
                holder.item_iv_tie_line.setImageDrawable(null);
            }

        return view;
    }

    /**
     * Caches the seven child views of one inflated row.
     */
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
