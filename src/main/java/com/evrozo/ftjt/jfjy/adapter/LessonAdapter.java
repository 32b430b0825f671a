/*
 * Binds lesson rows: a picture loaded with Glide from a fixed host plus the lesson's pic path, the
 * name, the remark in grey, a live-status label and an authorisation label. Row views are reused
 * through a Holder kept in each row's tag, so every bind sets each field again. getCount treats a
 * null list as empty.
 */
package com.evrozo.ftjt.jfjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {
    private LayoutInflater inflater;
    private List<LessonTwoInfo> list;
    private Context context;
    public LessonAdapter(Context context, List<LessonTwoInfo> list) {
        this.context=context;
        this.list=list;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The row is inflated without a parent, so the list does not apply the root's layout
            // parameters.
            convertView = inflater.inflate(R.layout.item_lesson, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.item_lesson_pic);
            holder.name = (TextView) convertView.findViewById(R.id.item_lesson_name);
            holder.number = (TextView) convertView.findViewById(R.id.item_lesson_number);
            holder.money = (TextView) convertView.findViewById(R.id.item_lesson_money);
            holder.live_text = (TextView) convertView.findViewById(R.id.live_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The image URL is the fixed base with getPic() appended as given. Glide ties each request
        // to its ImageView, so in a recycled row this load replaces the earlier one.
        Glide.with(context).load("http://app.lessons.example/" + list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // The label reads 直播中 only when both is_live and live_now are "1"; any other pair, such as
        // is_live "1" with live_now "0", reads 未直播. equals is called on the values themselves, so
        // is_live must be non-null, and live_now must be non-null whenever is_live is "1".
        if (list.get(position).getIs_live().equals("1")) {  //是否直播课
            if (list.get(position).getLive_now().equals("1")) {  //直播课直播状态
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }
        // A null lock hides the authorisation label entirely. "0" shows 已授权 in green and any other
        // value shows 未授权 in red. Visibility is set in both branches because recycled rows may
        // carry the previous state.
        if(list.get(position).getLock()!=null){
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(position).getLock().equals("0")) {  //是否已授权
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        }else {
            holder.number.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        ImageView pic;
        TextView name;   //课程名
        TextView number;  //授权状态
        TextView money;
        TextView live_text;  //直播状态
    }
}
