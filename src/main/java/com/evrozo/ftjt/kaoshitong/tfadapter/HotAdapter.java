/*
 * Binds each LessonTwoInfo record to a list row with title, remark, an optional coloured label and
 * a live-status area. getView inflates a row only when none is passed in for reuse, caching its
 * child views in a ViewHolder stored as the tag. Because rows are reused, the label block and the
 * live block each set visibility or content on every bind so an earlier record's state does not
 * carry over. Live icons and the timeline image come from drawable resources rather than the
 * network.
 */
package com.evrozo.ftjt.kaoshitong.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;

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
        // Reads the list held by reference; a null list fails here.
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

        ViewHolder vh = null;

        // Only a missing row is inflated; a reused row gets its holder back from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_hot_new, null);
            vh = new ViewHolder();

            vh.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            vh.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            vh.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            vh.live_time_tv = (TextView) view.findViewById(R.id.live_time_tv);
            vh.item_tv_remark = (TextView) view.findViewById(R.id.item_tv_remark);
            vh.item_tv_label = (TextView) view.findViewById(R.id.item_tv_label);
            vh.item_iv_tie_line = (ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.item_tv_title.setText(datas.get(i).getName());
        vh.item_tv_remark.setText(datas.get(i).getRemark());
        // An empty label hides the badge; getLabel must be non-null since equals is called on it.
        if (datas.get(i).getLabel().equals("")) {
            vh.item_tv_label.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label before
            vh.item_tv_label.setVisibility(View.VISIBLE);
            vh.item_tv_label.setText(datas.get(i).getLabel());
            // The label colour paints the label's background and must be a form Color.parseColor
            // accepts.
            if (!datas.get(i).getLabel_color().equals("")) {
                vh.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));

            } else {
                vh.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }


        // Rows whose is_live is exactly "1" fill the live views, and other rows clear them; flags
        // are compared as strings.
        if (datas.get(i).getIs_live().equals("1")) {
            // Within live rows, a live_now of exactly "0" gets the unlive icon, date and time text
            // and the off timeline image; any other value, including null-free text such as "2",
            // falls to the live-now branch.
            if (datas.get(i).getLive_now().equals("0")) {
                vh.item_iv_live.setImageResource(R.drawable.unlive);
                // a recycled live row may have hidden the time
                vh.live_time_tv.setVisibility(View.VISIBLE);
                // The single-argument setTextSize is in scaled pixels, so both lines show at 12sp.
                vh.live_static_tv.setTextSize(12);
                vh.live_time_tv.setTextSize(12);
                vh.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                vh.live_static_tv.setText(datas.get(i).getDate_str());
                vh.live_time_tv.setText(datas.get(i).getTime_str());
                vh.item_iv_tie_line.setImageResource(R.drawable.time_line_off);

            } else {
                vh.item_iv_live.setImageResource(R.drawable.livenow2);
                // The live-now branch hides the time line, shows a fixed status text in the live
                // colour and clears the timeline image.
                vh.live_time_tv.setVisibility(View.GONE);
                vh.live_static_tv.setTextSize(12);

                vh.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                vh.live_static_tv.setText("直播中");
                vh.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Non-live rows clear icons and both texts but leave size, colour and the time view's
            // visibility as the last bind set them; with empty text nothing shows either way.
            vh.item_iv_live.setImageDrawable(null);
            vh.live_static_tv.setText("");
            vh.live_time_tv.setText("");
            vh.item_iv_tie_line.setImageDrawable(null);
        }
        return view;
    }

    /**
     * One holder per inflated row, kept as that row's tag.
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
