/*
 * Binds LessonTwoInfo records to rows built from item_hot_new and caches each row's child views in
 * a ViewHolder kept in the view tag. getView sets the title, remark and optional colored label,
 * then picks one of three live-state layouts: upcoming, now live, or not a live item. Each layout
 * rewrites every live widget it uses, because a recycled row keeps whatever the previous item set.
 * The list is held by reference and is read directly on every bind.
 */
package com.evrozo.ftjt.ysyd.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;

import java.util.List;

/*
直播适配器
 */
public class HotAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        this.datas = hot_info;
    }

    @Override
    public int getCount() {
        // datas must be non-null; the row count equals its size.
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
        ViewHolder viewHolder =null;
        if (view==null){
            // The holder is created only when the row is inflated; later calls reuse it through
            // getTag.
            view=View.inflate(context, R.layout.item_hot_new,null);
            viewHolder=new ViewHolder();
            viewHolder.item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) view.findViewById(R.id.item_iv_tie_line);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());
        // getLabel must be non-null. Both branches set visibility so a reused row never keeps a
        // stale label.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            // The color string goes through Color.parseColor, which throws on an unparseable
            // value. An empty string restores the default background.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Only is_live "1" fills the live widgets; any other value clears them.
        // live_now "0" shows the date and time, and any other value shows "直播中".
        if (datas.get(i).getIs_live().equals("1")){
            if (datas.get(i).getLive_now().equals("0")){
                // In the upcoming case, live_static_tv shows the date and live_time_tv shows the
                // time, both at size 12, with the off timeline image.
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // This is made visible again because the now-live branch hides it on a row that
                // may be recycled.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }else{
                viewHolder.item_iv_live. setImageResource(R.drawable.livenow2);
                // In the now-live case, only live_static_tv shows text, so the time view is hidden
                // and the timeline image is cleared.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // For a non-live item, the texts and images are blanked rather than hidden, so
            // live_time_tv keeps whatever visibility an earlier item left.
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
