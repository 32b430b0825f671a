/*
 * Binds LessonTwoInfo records to item_hot_new rows, reusing inflated rows through a ViewHolder
 * kept in the view tag. Each getView call sets the title and remark and shows or hides the
 * coloured label the same way ClassesAdapter does. It then picks one of three live states from two
 * string flags. Because rows are recycled, each state branch overwrites the icons and texts that
 * an earlier position may have left.
 */
package com.evrozo.ftjt.xinzhiyu.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;

import java.util.List;

public class HotAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference; getCount and getView read it directly, so it must be non-null, and every
     * element needs a non-null label, label colour and is_live.
     */
    private List<LessonTwoInfo> datas;
    public HotAdapter(Context context, List<LessonTwoInfo> hot_info) {
        this.context=context;
        datas=hot_info;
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
        // The layout is inflated and the seven children are looked up only when no recycled row is
        // passed in; otherwise the cached holder comes from the tag.
        if (view==null){
            view=View.inflate(context, R.layout.item_hot_new,null);
            viewHolder=new ViewHolder();
            viewHolder.item_tv_title=(TextView)view.findViewById(R.id.item_tv_title);
            viewHolder.item_iv_live=(ImageView)view.findViewById(R.id.item_iv_live);
            viewHolder.live_static_tv=(TextView)view.findViewById(R.id.live_static_tv);
            viewHolder.live_time_tv=(TextView)view.findViewById(R.id.live_time_tv);
            viewHolder.item_tv_remark=(TextView)view.findViewById(R.id.item_tv_remark);
            viewHolder.item_tv_label=(TextView)view.findViewById(R.id.item_tv_label);
            viewHolder.item_iv_tie_line=(ImageView)view.findViewById(R.id.item_iv_tie_line);

            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.item_tv_title.setText(datas.get(i).getName());
        viewHolder.item_tv_remark.setText(datas.get(i).getRemark());

        // Empty labels are hidden with GONE. Otherwise the label is made visible again and tinted,
        // falling back to colorAccent when no colour is given.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_tv_label.setVisibility(View.GONE);
        }else {
            // a recycled row may have hidden the label
            viewHolder.item_tv_label.setVisibility(View.VISIBLE);
            viewHolder.item_tv_label.setText(datas.get(i).getLabel());
            // The label colour tints the background of the label text view.
            // parseColor throws on an unrecognised string.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_tv_label.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_tv_label.setBackgroundResource(R.color.colorAccent);
            }
        }
        // There are three states. When is_live is "1" and live_now is "0", the lesson is
        // scheduled. When is_live is "1" and live_now is anything else, it is live now. Any other
        // is_live shows no live information. live_now must be non-null whenever is_live is "1".
        if (datas.get(i).getIs_live().equals("1")){
                if (datas.get(i).getLive_now().equals("0")){
                    viewHolder.item_iv_live.setImageResource(R.drawable.unlive);
                    // A live-now row hides the time view, so a recycled row needs it made visible
                    // again before the date and time are written into it.
                    viewHolder.live_time_tv.setVisibility(View.VISIBLE);
                    // setTextSize(float) takes scaled pixels, so both texts end up at 12sp.
                    viewHolder.live_static_tv.setTextSize(12);
                    viewHolder.live_time_tv.setTextSize(12);
                    viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.unlive));
                    viewHolder.live_static_tv.setText(datas.get(i).getDate_str());
                    viewHolder.live_time_tv.setText(datas.get(i).getTime_str());
                    viewHolder.item_iv_tie_line.setImageResource(R.drawable.time_line_off);
                }else {
                    viewHolder.item_iv_live.setImageResource(R.drawable.livenow2);
                    // The time view leaves the layout, so the single status line carries the live
                    // text, and the timeline image is cleared because there is no schedule to
                    // show.
                    viewHolder.live_time_tv.setVisibility(View.GONE);
                    viewHolder.live_static_tv.setTextSize(12);
                    viewHolder.live_static_tv.setTextColor(context.getResources().getColor(R.color.live_now));
                    viewHolder.live_static_tv.setText("直播中");
                    viewHolder.item_iv_tie_line.setImageDrawable(null);
                }
        } else {
            // When the lesson is not live, the icons and both texts are blanked, but text sizes,
            // colours and the time view's visibility keep whatever a recycled row last set.
            viewHolder.item_iv_live.setImageDrawable(null);
            viewHolder.live_static_tv.setText("");
            viewHolder.live_time_tv.setText("");
            viewHolder.item_iv_tie_line.setImageDrawable(null);
        }

        return view;
    }
    class ViewHolder{
        TextView item_tv_title;//标题
        ImageView item_iv_live;//直播状态图
        TextView live_static_tv;//直播静态标签
        TextView live_time_tv;//直播时间
        TextView item_tv_remark;//内容简要
        TextView item_tv_label;//标签
        ImageView item_iv_tie_line;//时间线
    }
}
