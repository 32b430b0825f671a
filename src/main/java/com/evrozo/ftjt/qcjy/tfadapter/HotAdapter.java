/*
 * Binds LessonTwoInfo records to item_hot_new rows and reuses recycled rows through a ViewHolder
 * kept in the view tag. For each position, getView sets the title, the remark and an optional
 * colored label. It then fills the live-status area from is_live and live_now. A live_now of "0"
 * shows date and time strings, any other live_now shows a live marker, and records that are not
 * live have their icons and texts cleared. getCount follows the size of the list given to the
 * constructor.
 */
package com.evrozo.ftjt.qcjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            vh = new ViewHolder();
            vh.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            vh.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            vh.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            vh.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            vh.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            vh.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            vh.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.item_tv_title.setText(datas.get(position).getName());
        vh.item_tv_remark.setText(datas.get(position).getRemark());
        // An empty label hides the badge. Otherwise VISIBLE is set again, so a row recycled from a
        // hidden badge shows it.
        if (datas.get(position).getLabel().equals("")){
            vh.item_tv_label.setVisibility(View.GONE);
        }else {
            vh.item_tv_label.setVisibility(View.VISIBLE);
            vh.item_tv_label.setText(datas.get(position).getLabel());
            if (!datas.get(position).getLabel_color().equals("")){
                // The label color goes on the label view's background.
                // parseColor throws on text that is not a valid color.
                vh.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                // Without a color, the accent resource replaces any color left over from a
                // recycled row.
                vh.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The live views are filled only when is_live is exactly "1"; other rows clear them.
        if(datas.get(position).getIs_live().equals("1")){
            // A live_now of "0" takes the unlive branch. The date string goes in the status view,
            // the time string goes in the time view, and the timeline image is set.
            if (datas.get(position).getLive_now().equals("0")) {
                vh.item_iv_live.setImageResource(R.drawable.unlive);
                vh.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize with a bare float uses sp units, so both texts get 12sp.
                vh.live_static_tv.setTextSize(12);
                vh.live_time_tv.setTextSize(12);
                vh.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                vh.live_static_tv.setText(datas.get(position).getDate_str());
                vh.live_time_tv.setText(datas.get(position).getTime_str());
                vh.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }
            else {
                // Any live_now other than "0", including an unexpected value, takes this branch.
                // The time view is hidden, and the status view shows the fixed live text in the
                // live_now color.
                vh.item_iv_live.setImageResource(R.drawable.livenow2);
                vh.live_time_tv.setVisibility(View.GONE);
                vh.live_static_tv.setTextSize(12);
                vh.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                vh.live_static_tv.setText("直播中");
                vh.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // Rows that are not live null both images and empty both texts, so a recycled live row
            // leaves no icon or status text behind.
            vh.item_iv_live.setImageDrawable(null);
            vh.live_static_tv.setText("");
            vh.live_time_tv.setText("");
            vh.item_iv_tie_line.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder{
        TextView item_tv_title;
        ImageView item_iv_live,item_iv_tie_line;
        TextView live_static_tv;
        TextView live_time_tv;
        TextView item_tv_remark,item_tv_label;
    }
}
