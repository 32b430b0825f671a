/*
 * Shows lesson rows with an image loaded by Glide from a fixed base URL plus the item's pic path,
 * the name, the remark, a live status text and an authorisation label. Rows reuse their views
 * through a Holder kept in the view tag, and each bind sets every field so a reused row shows no
 * values left over from an earlier row.
 */
package com.evrozo.ftjt.qhwh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter{
    private Context context;
    private List<LessonTwoInfo> list;
    private LayoutInflater inflater;
    class Holder{
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;
    }

    public LessonAdapter(Context context, List<LessonTwoInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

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
            // Inflated with a null parent, so the list, not the layout's root, decides the row's
            // layout params.
            convertView = inflater.inflate(R.layout.item_lesson, null);
            holder.pic = convertView.findViewById(R.id.item_lesson_pic);
            holder.name = convertView.findViewById(R.id.item_lesson_name);
            holder.number = convertView.findViewById(R.id.item_lesson_number);
            holder.money = convertView.findViewById(R.id.item_lesson_money);
            holder.live_text = convertView.findViewById(R.id.live_text);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        // The pic value is appended directly to the base string, so a pic of "a/b.jpg" loads the
        // base URL followed by a/b.jpg.
        Glide.with(context).load("http://app.lessons.example/"+list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        holder.money.setText(list.get(position).getRemark());
        // The remark colour is set on every bind, so reused rows keep the same grey.
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // Only is_live "1" together with live_now "1" gives 直播中. Every other combination shows
        // 未直播. getIs_live() and getLive_now() are called with equals directly, so a null in either
        // throws.
        if (list.get(position).getIs_live().equals("1")){
            if (list.get(position).getLive_now().equals("1"))
                holder.live_text.setText("直播中");
            else
                holder.live_text.setText("未直播");
        }else {
            holder.live_text.setText("未直播");
        }
        // A null lock hides the label. "0" shows 已授权 in green, and any other value shows 未授权 in
        // red.
        if(list.get(position).getLock() != null){
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(position).getLock().equals("0")){
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            }else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        }else {
            holder.number.setVisibility(View.GONE);
        }
        return convertView;
    }
}
