/*
 * Binds lessons to item_lesson rows: a picture loaded with Glide, the name, the remark in gray, a
 * live-status label and an optional authorization label. Row views are reused through a Holder
 * stored in the view tag.
 */
package com.evrozo.ftjt.zcjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;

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
        // A null list counts as empty.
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
            holder.pic = convertView.findViewById(R.id.item_lesson_pic);
            holder.name = convertView.findViewById(R.id.item_lesson_name);
            holder.number = convertView.findViewById(R.id.item_lesson_number);
            holder.money = convertView.findViewById(R.id.item_lesson_money);
            holder.live_text = convertView.findViewById(R.id.live_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The pic value is appended to a fixed base address, so it is expected to be a relative
        // path.
        Glide.with(context).load("http://app.example/" + list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // The first label appears only when both is_live and live_now are "1"; every other
        // combination gets the second label.
        if (list.get(position).getIs_live().equals("1")) {
            if (list.get(position).getLive_now().equals("1")) {
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }


        // A null lock hides the label. A non-null "0" shows the first label in green; any other
        // value shows the second in red. Visibility is set in both branches because a reused row
        // may have been hidden by an earlier item.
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

    class Holder {
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;
    }
}
