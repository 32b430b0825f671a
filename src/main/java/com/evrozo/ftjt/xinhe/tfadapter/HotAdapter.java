/*
 * Renders LessonTwoInfo entries as item_hot_new rows, each with a title, a remark, an optional
 * colored label and a live-status area. getView recycles rows through a ViewHolder stored in the
 * view tag, then picks one of three states from is_live and live_now: scheduled, live now, or not
 * a live lesson. The scheduled state shows date and time strings with an off timeline image. The
 * branches set their views explicitly because a recycled row still carries the previous entry's
 * settings.
 */
package com.evrozo.ftjt.xinhe.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    /**
     * hot_info must be non-null, since getCount reads its size on every call.
     */
    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        this.datas=hot_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so rows cannot be told
        // apart through these calls.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is created only when no view is recycled. After that it comes back from the
        // tag, which avoids repeated findViewById lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv=(TextView) view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark=(TextView) view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label=(TextView) view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line=(ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());
      // equals on getLabel() needs a non-null label. An empty label hides the badge, and the other
      // branch makes it visible again.
      if (datas.get(i).getLabel().equals("")){
          viewHolder.item_tv_label.setVisibility(View.GONE);
      }else{
          viewHolder.item_tv_label.setVisibility(View.VISIBLE);
          viewHolder.item_tv_label.setText(datas.get(i).getLabel());
          if (!datas.get(i).getLabel_color().equals("")){
              // A malformed color string makes Color.parseColor throw. An empty string uses
              // colorAccent instead.
              viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
          } else {
              viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
          }
      }
      // The flags are strings, so "1" and "0" are compared as text. Any other is_live value clears
      // the live views.
      if (datas.get(i).getIs_live().equals("1")){//是否直播
          // When live_now is "0", the row shows the unlive icon with the date and time strings at
          // size 12. Any other live_now value is treated as live now.
          if (datas.get(i).getLive_now().equals("0")){//当前直播状态
              viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
              viewHolder.live_time_tv.setVisibility(View.VISIBLE);
              viewHolder.live_static_tv.setTextSize(12);
              viewHolder.live_time_tv.setTextSize(12);
              viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
              viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
              viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
              viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
          }else {
              viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
              // The live-now state hides the time view and shows the fixed text 直播中 in the
              // live_now color. It also clears the timeline image.
              viewHolder.live_time_tv.setVisibility(View.GONE);
              viewHolder.live_static_tv.setTextSize(12);
              viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
              viewHolder.live_static_tv.setText("直播中");
              viewHolder.item_iv_tie_line.setImageDrawable(null);

          }

      } else {
          // Non-live rows blank the icon, both texts and the timeline image. This branch leaves
          // live_time_tv visibility and the status text color as they are.
          viewHolder.item_iv_live.setImageDrawable(null);
          viewHolder.live_static_tv.setText("");
          viewHolder.live_time_tv.setText("");
          viewHolder.item_iv_tie_line.setImageDrawable(null);
      }

        return view;
    }
    class ViewHolder{
        TextView item_tv_title,item_tv_remark,item_tv_label;
        TextView live_time_tv,live_static_tv;
        ImageView item_iv_live,item_iv_tie_line;

    }
}
