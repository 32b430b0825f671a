/*
 * Binds lesson rows: a cover image through Glide, the name, the remark in a fixed colour, a
 * live-status label and an optional authorization label. Views are reused through a Holder on the
 * tag. Every field is set again on each bind, so nothing from the row's previous lesson remains.
 */
package com.evrozo.ftjt.huashang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {

    private List<LessonTwoInfo> list;
    private Context context;
    private LayoutInflater inflater;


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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null){
            holder = new Holder();
            view = inflater.inflate(R.layout.item_lesson, null);

            holder.pic = view.findViewById(R.id.item_lesson_pic);
            holder.name = view.findViewById(R.id.item_lesson_name);
            holder.number = view.findViewById(R.id.item_lesson_number);
            holder.money = view.findViewById(R.id.item_lesson_money);
            holder.live_text = view.findViewById(R.id.live_text);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        // The image path is appended to a fixed base URL, and Glide loads it asynchronously into
        // the cached ImageView.
        Glide.with(context).load("http://app.example/" + list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        // The money view shows the remark text, not a price.
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));


        // equals is called on the lesson's values, so getIs_live and getLive_now must be non-null
        // here. Any live value other than "1" in either field ends in 未直播.
        if (list.get(i).getIs_live().equals("1")) { //是否直播课，1：是
            if (list.get(i).getLive_now().equals("1")) { //直播状态，1：直播中，其它：未直播
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }


        // A null lock hides the label. Otherwise "0" gives 已授权, and any other value gives 未授权,
        // each with its own colour.
        if (list.get(i).getLock() != null) { // 0：已授权，其它：未授权
            // 复用的view可能之前被隐藏
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(i).getLock().equals("0")) {
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        } else {
            holder.number.setVisibility(View.GONE);
        }

        return view;
    }

    class Holder{

        ImageView pic;
        TextView name, number, money, live_text;


    }
}
