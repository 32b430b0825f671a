/*
 * Binds LessonTwoInfo entries to item_hot_new rows and reuses rows through a ViewHolder kept in
 * the view's tag. The constructor keeps the caller's list by reference, so getCount and getView
 * see its current contents. Each bind fills the title, remark and label. It then picks one of
 * three looks for the status image, the two status texts and the tie-line image, based on is_live
 * and live_now.
 */
package com.evrozo.ftjt.huashang.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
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
        // Child views are looked up once for each inflated row. Later binds take the holder from
        // the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Title and remark are set on every bind so a reused row never shows an earlier item's
        // text.
        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());
        // The label is hidden when empty. Otherwise label_color tints the label's background.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // parseColor throws IllegalArgumentException on a colour string it cannot parse.
                // The empty case is routed to colorAccent instead.
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // Rows whose is_live is "1" fill the live views; other rows clear them. Within live rows,
        // live_now "0" is the not-yet-live case, and every other value falls into the live-now
        // branch.
        if (datas.get(i).getIs_live().equals("1")) {//是直播类型
            if (datas.get(i).getLive_now().equals("0")) {//未直播
                // For a not-yet-live row, the date goes into live_static_tv and the time into
                // live_time_tv. Both use 12 sp, since setTextSize(float) uses sp units. The status
                // text takes the unlive colour, and the tie line shows time_line_off.
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // This view is made visible again because a row last used for a live-now item had
                // it hidden.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {//正在直播
                // For a live-now row, the time view is hidden and the status view shows a fixed
                // text in the live_now colour. The tie-line image is removed.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);

                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));

                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }

        } else {
            // Non-live rows blank the status image, both status texts and the tie line, so a
            // reused live row shows none of its old content.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return view;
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
