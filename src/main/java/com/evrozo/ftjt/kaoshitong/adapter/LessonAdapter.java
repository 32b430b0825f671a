/*
 * Lists lessons with a cover image, name, remark, a live-status label and an authorization label.
 * Each bind loads the cover with Glide from a fixed base address plus the lesson's picture path
 * and sets both labels from the lesson's string flags. Row views are reused through a Holder tag.
 */
package com.evrozo.ftjt.kaoshitong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> list;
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
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.item_lesson, null);
            holder.pic = (ImageView) view.findViewById(R.id.item_lesson_pic);
            holder.name = (TextView) view.findViewById(R.id.item_lesson_name);
            holder.number = (TextView) view.findViewById(R.id.item_lesson_number);
            holder.money = (TextView) view.findViewById(R.id.item_lesson_money);
            holder.live_text=(TextView)view.findViewById(R.id.live_text);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Glide fetches the image asynchronously and binds it to this ImageView, so a recycled row
        // is loaded with the current lesson's picture.
        Glide.with(context).load("http://app.lessons.example/" + list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        // The remark text goes into the view held as money and is always drawn grey.
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // "直播中" shows only when both is_live and live_now are "1"; any other value shows "未直播".
        if (list.get(i).getIs_live().equals("1")) {
            if (list.get(i).getLive_now().equals("1")) {
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }
        // A null lock hides the label; "0" shows a green authorized label and any other value a
        // red unauthorized one.
        if (list.get(i).getLock() != null) {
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

    class Holder {
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;
    }
}
