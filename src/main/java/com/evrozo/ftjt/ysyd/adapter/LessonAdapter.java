/*
 * Shows lesson rows with an image loaded by Glide, the name, a remark in grey, a live status label
 * and an authorization label. Rows are recycled through a Holder stored in the view tag. Every
 * value is set on every bind, so recycled rows carry nothing over.
 */
package com.evrozo.ftjt.ysyd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;

import java.util.List;

/**
 * 描述： 课程适配器
 **/

public class LessonAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference; a null list gives zero rows.
     */
    public LessonAdapter(Context context, List<LessonTwoInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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

        // The image address is a fixed prefix joined to the item's pic path. Glide loads into the
        // recycled ImageView, replacing any earlier request for that view.
        Glide.with(context).load("http://media.example/" + list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        //is_live 是否开启课程直播， live_now 当堂课是否正在直播。
        if (list.get(position).getIs_live().equals("1")) {  //开启直播
            if (list.get(position).getLive_now().equals("1")) {//直播中
                holder.live_text.setText("直播中");
            } else {  //未直播
                holder.live_text.setText("未直播");
            }
        } else {    //未直播
            holder.live_text.setText("未直播");
        }
        // A null lock hides the label. "0" shows the authorized text in green, and any other value
        // shows the unauthorized text in red.
        if (list.get(position).getLock() != null) {
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(position).getLock().equals("0")) {
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        } else {
            holder.number.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class Holder {
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;
    }

}
