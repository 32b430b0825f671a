/*
 * Builds rows for LessonTwoInfo entries from item_hot_new, reusing views through a ViewHolder kept
 * in each row's tag. Each row shows the title, the remark and an optional coloured label. It also
 * has a status area chosen by two string flags. is_live "1" with live_now "0" shows a date and a
 * time with the unlive icon. is_live "1" with any other live_now shows the fixed text 直播中 with the
 * livenow2 icon. Any other is_live empties the area. The branches set the shared views explicitly
 * because reused rows keep the previous row's state.
 */
package com.evrozo.ftjt.zhongyan.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;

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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and findViewById run only for a fresh row. Reused rows take their holder from
        // the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();

            viewHolder.item_tv_title = view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = view.findViewById(R.id.item_iv_tie_line);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());

        // getLabel must be non-null. An empty string hides the label.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            // Non-empty colours go to Color.parseColor, which throws on text it cannot parse.
            if (!datas.get(i).getLabel_color().equals("")) {
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                // The accent fallback overwrites any colour left behind by a reused row.
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // The flags are compared with equals on the returned strings, so getIs_live and
        // getLive_now must be non-null. Any value other than "1" takes the last branch.
        if (datas.get(i).getIs_live().equals("1")) {
            // live_now "0" puts the date string in the status text and the time string beside it.
            if (datas.get(i).getLive_now().equals("0")) {
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // a recycled live row may have hidden the time
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize(float) interprets 12 as scaled pixels (sp).
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());

                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                // This hides the time view, which is why the "0" branch makes it visible again.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                // Clearing the timeline image stops a reused row from showing the time_line_off
                // line.
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Both images and both texts are emptied, which blanks the area whatever the reused
            // row showed. Visibility, text size and colour are left as they were.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }



        return view;
    }

    class ViewHolder {
        TextView item_tv_title;
        TextView live_static_tv;
        ImageView item_iv_live;
        TextView live_time_tv;
        TextView item_tv_remark;
        TextView item_tv_label;
        ImageView item_iv_tie_line;

    }

}
