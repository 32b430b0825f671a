/*
 * Binds LessonTwoInfo records to rows that show a title, remark, optional label and live-class
 * state. The constructor keeps the caller's list by reference, and getCount returns its size.
 * getView reuses a recycled row's ViewHolder from the tag when one is passed in, and inflates a
 * new row only otherwise. Because rows are recycled, each branch sets the views it needs for the
 * current record.
 */
package com.evrozo.ftjt.ywjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;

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
        // A null list passed to the constructor throws here.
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
        // The holder is built only for a freshly inflated row and then stored as its tag, so
        // recycled rows skip the findViewById lookups.
        if (view==null){
            view = View.inflate(context, R.layout.item_hot_new,null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null label throws below on equals, and an empty one hides the label view.
        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            // A non-empty label_color paints the label background. It must parse with
            // Color.parseColor, or the call throws.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }


        // is_live "1" fills the live views. Any other value clears them. A null is_live or
        // live_now throws.
        if (datas.get(i).getIs_live().equals("1")){//是直播课
            // Only the exact value "0" counts as not live; any other live_now value, including an
            // empty string, takes the live-now branch.
            if (datas.get(i).getLive_now().equals("0")){//未在直播
                // The not-live state shows the date and the time in two 12-size views and sets the
                // off-state tie-line image. The text sizes are reset on every bind because a
                // recycled row keeps its last settings.
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }else {//在直播中
                // The live-now state hides the time view, writes a fixed status text in the live
                // colour, and clears the tie-line image.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // A course that is not live clears the images and both texts but leaves the visibility
            // of live_time_tv as it was.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return view;
    }
    /**
     * Caches a row's seven child views between binds.
     */
    class ViewHolder {
        TextView item_tv_title;
        ImageView item_iv_live;
        ImageView item_iv_tie_line;
        TextView live_static_tv;
        TextView item_tv_remark;
        TextView live_time_tv;
        TextView item_tv_label;
    }
}
