/*
 * Binds each LessonTwoInfo in the given list into an item_hot_new row for a list view, reusing
 * recycled rows through a ViewHolder kept in the view's tag. Each bind sets title and remark,
 * shows or hides a coloured label badge, and then picks one of three live-status looks. If is_live
 * is "1" and live_now is "0", the row shows date and time strings with the off icon and timeline
 * image. If is_live is "1" with any other live_now, the row shows the live icon and the text
 * "直播中". Any other is_live clears the status images and texts.
 */
package com.evrozo.ftjt.zhuyuan.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private List<LessonTwoInfo> datas;
    private Context context;

    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context=context;
        this.datas = hot_info;

    }

    @Override
    public int getCount() {
        // datas must be non-null; its size sets the row count.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its seven views looked up; recycled rows skip this.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = convertView.findViewById(R.id.item_iv_tie_line);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries another position's values, so each branch below has to set
            // the views it uses again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(position).getName());
        // is_live, live_now, label and label_color must all be non-null, since equals is called on
        // each. Rows whose is_live is not "1" get the live-status views cleared.
        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());

        //处理标签
        if (datas.get(position).getLabel().equals("")){
            // An empty label hides the badge; a non-empty one is shown again, since a recycled row
            // may have hidden it.
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else{
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // parseColor throws on a colour it cannot read. The colour goes to the label's
            // background; without one the layout's colorAccent is restored.
            if (!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }


        //是否为直播
        if (datas.get(position).getIs_live().equals("1")){
            //直播关闭
            if (datas.get(position).getLive_now().equals("0")){
                // The off state makes live_time_tv visible again, because the live branch hides it
                // on a row that may be reused here. Date and time come from separate strings, and
                // both texts are set to size 12.
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                // The status text takes the unlive colour from resources, replacing the live_now
                // colour a recycled row may still carry.
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            }else {
                // Any live_now other than "0", such as "1" or "2", is treated as live now.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                // The time view is hidden because the live state shows only the fixed "直播中" text.
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                // Removing the timeline image keeps the off-state image from showing on a reused
                // row.
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }

        } else {
            // is_live values such as "0" or "" land here; both images and both status texts are
            // emptied.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Caches the row's title, label, remark, status texts and two images for reuse.
     */
    class ViewHolder {
        private TextView item_tv_title;
        private TextView item_tv_label;
        private TextView item_tv_remark;
        private TextView live_static_tv;
        private ImageView item_iv_live;
        private ImageView item_iv_tie_line;
        private TextView live_time_tv;
    }
}
