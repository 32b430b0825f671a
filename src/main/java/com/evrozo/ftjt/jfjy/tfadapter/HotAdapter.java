/*
 * Binds LessonTwoInfo items to rows inflated from item_hot_new, reusing recycled rows through a
 * ViewHolder kept in the view's tag. Each row shows a title, a remark and an optional coloured
 * label, followed by a live-status block chosen from is_live and live_now. getCount follows the
 * list passed to the constructor, while getItem and getItemId return null and 0 for every
 * position.
 */
package com.evrozo.ftjt.jfjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;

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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and findViewById run only when no recycled row is offered; otherwise the
        // holder cached in the tag is reused.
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
        // An empty label hides the label view. Setting visibility in both branches keeps a
        // recycled row from showing the previous item's label. Label and label_color must be
        // non-null, as equals is called on them.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_tv_label.setVisibility(View.GONE);
        } else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            // The parsed colour is set as the background of the label view.
            // Color.parseColor throws on a string it cannot parse.
            if (!datas.get(i).getLabel_color().equals("")) {
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                // With no colour string, the accent colour resource is used instead.
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }


        // Only rows whose is_live is exactly "1" show the live image, status and time views. Any
        // other value, such as "0", clears them.
        if (datas.get(i).getIs_live().equals("1")) {//直播
            // A live_now of "0" takes the not-started styling: the unlive image, date_str in the
            // status view, time_str in a visible time view, and the time-line image. Any other
            // live_now value, such as "1", takes the live-now styling. For example, is_live "1"
            // with live_now "0" shows the date and time in the unlive colour.
            if (datas.get(i).getLive_now().equals("0")) {//未开始
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize with a single argument uses scaled pixels, so these rows get 12sp
                // text.
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {
                // Live-now rows hide the time view, show fixed status text in the live_now colour,
                // and clear the time-line image.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Non-live rows clear both images and both texts, so nothing stays behind from a
            // recycled live row.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return view;
    }


    class ViewHolder {
        TextView item_tv_label;
        TextView item_tv_title;
        TextView item_tv_remark;
        TextView live_static_tv;
        ImageView item_iv_live;//live now
        ImageView item_iv_tie_line;
        TextView live_time_tv;
    }

}
