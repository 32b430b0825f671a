/*
 * Binds LessonTwoInfo records to item_hot_new rows, one row per list element. getView reuses rows
 * through a ViewHolder kept in the view's tag. It always rewrites the title and remark, and it
 * shows or hides the label badge. It then picks one of three live states from is_live and
 * live_now: a scheduled session with date and time, a session that is live now, or no live
 * information. Each state resets the icon, the status text, the time view and the dotted-line
 * image, so a reused row does not keep the previous item's state. getItem and getItemId return
 * fixed values.
 */
package com.evrozo.ftjt.shishuo.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter {
    private List<LessonTwoInfo> datas;
    private Context context;

    /**
     * Keeps the caller's list by reference, and a null list makes getCount throw.
     */
    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context = context;
        this.datas = hot_info;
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
        // 加载布局viewHolder需要判断convertView是否为空
        // 重复利用convertView 如果不为空则直接对它进行操作
        ViewHolder viewHolder;
        // Inflation and the seven findViewById lookups happen only for new rows. Later calls reuse
        // the cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_new, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live = (ImageView) convertView.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv = (TextView) convertView.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv = (TextView) convertView.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark = (TextView) convertView.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label = (TextView) convertView.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line = (ImageView) convertView.findViewById(R.id.item_iv_tie_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title and remark are set on every call, so reused rows never show old text.
        viewHolder.item_tv_title.setText(datas.get(position).getName());

        viewHolder.item_tv_remark.setText(datas.get(position).getRemark());

        // An empty label hides the badge, and a null label throws. Setting visibility in both
        // branches brings back a badge hidden by a previous item.
        if (datas.get(position).getLabel().equals("")){

            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(position).getLabel());
            // The label color is applied to the label's background; an empty one restores the
            // layout's.
            if (!datas.get(position).getLabel_color().equals("")) {
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }

        // Live views are set only when is_live is exactly "1". Any other value clears them. A null
        // is_live or live_now throws.
        if (datas.get(position).getIs_live().equals("1")) {
            //图片
            if (datas.get(position).getLive_now().equals("0")) {//普通
                // A live_now of exactly "0" marks a scheduled session. It gets the unlive icon,
                // date and time text in the unlive color, and the "off" dotted line. Any other
                // live_now value, including an empty one, falls to the live branch.
                viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                // The time view is made visible here because the other two branches hide it on
                // rows that may be reused.
                viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                // setTextSize with a single number uses sp units, so both texts become 12sp.
                viewHolder.live_static_tv.setTextSize(12);
                viewHolder.live_time_tv.setTextSize(12);
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                viewHolder.live_static_tv.setText(datas.get(position).getDate_str());
                viewHolder.live_time_tv.setText(datas.get(position).getTime_str());
                viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
            } else {//直播中
                // This branch hides the time view, clears the dotted line image and shows fixed
                // status text. It does not change the time view's size.
                viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                viewHolder.live_time_tv.setVisibility(View.GONE);
                viewHolder.live_static_tv.setTextSize(12);
                // The live color replaces the unlive color that a reused scheduled row may still
                // carry.
                viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                viewHolder.live_static_tv.setText("直播中");
                viewHolder.item_iv_tie_line.setImageDrawable(null);
            }
        } else {
            // This branch clears the icon, status text, time view and dotted line. It leaves the
            // status text's size and color as the previous item set them.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setVisibility(View.GONE);
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Per-row view cache stored as the row's tag by getView.
     */
    class ViewHolder {

        TextView item_tv_title;//标题
        ImageView item_iv_live;//图标
        TextView live_static_tv;//日期
        TextView live_time_tv;//时间
        TextView item_tv_remark;//说明
        TextView item_tv_label;//标签
        ImageView item_iv_tie_line;//虚线

    }

}
