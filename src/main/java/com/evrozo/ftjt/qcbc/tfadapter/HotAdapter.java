/*
 * Supplies an Android list with one row per LessonTwoInfo, reusing recycled rows through a
 * ViewHolder kept in the view's tag. Each getView call sets the title, the remark and the optional
 * coloured label. It then picks one of three looks from is_live and live_now: scheduled, live now,
 * or not live. Because rows are reused, each branch resets both images and the status text. The
 * list is held by reference, so getCount reports its current size.
 */
package com.evrozo.ftjt.qcbc.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {

    private List<LessonTwoInfo> datas;
    private Context context;

    public HotAdapter(Context context,List<LessonTwoInfo> hot_info) {
        this.context = context;
        datas = hot_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so item_hot_new is inflated and its
        // seven child views are looked up once.
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_hot_new,null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = convertView.findViewById(R.id.item_iv_tie_line);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(position).getName());
        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());
        // getLabel() must be non-null; an empty label hides the badge, and any other label shows
        // it again with its text.
        if (datas.get(position).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            // a recycled row may have hidden the label before
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // An empty colour string falls back to colorAccent instead of reaching parseColor; a
            // non-empty one must be in a form parseColor accepts, such as "#RRGGBB".
            if (!datas.get(position).getLabel_color().equals("")){
                // The label colour is applied to the label text view's background.
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Rows with is_live "1" fill the live views; other rows clear them. live_now "0" means
        // scheduled, and any other value is shown as live now.
        if (datas.get(position).getIs_live().equals("1")){
            // For example, is_live "1" with live_now "0" shows the unlive icon, the date in the
            // unlive colour, the visible time and the time_line_off line, while live_now "1" shows
            // livenow2 with fixed text meaning live now and no line.
            if (datas.get(position).getLive_now().equals("0")){
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // The time view is shown again here because the live-now branch hides it, and this
                // row may be a reused one.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }else {
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                // The time text is left as it was but hidden, so stale text from a reused row
                // stays out of sight.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // is_live values other than "1", such as "0" or "", end up here and leave the row with
            // no live icon, status text, time text or line.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }
    class ViewHolder {
        TextView item_tv_title,item_tv_remark,item_tv_label,live_static_tv,live_time_tv;
        ImageView item_iv_live,item_iv_tie_line;
    }

}
