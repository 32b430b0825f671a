/*
 * Shows lessons as rows with a Glide-loaded picture, name, remark, live status and an
 * authorization label. Each bind resets every varying field, because rows are reused through a
 * Holder kept in the tag. The live label reads "直播中" only when both is_live and live_now are "1".
 */
package com.evrozo.ftjt.shengsen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {
    private List<LessonTwoInfo> list;
    private LayoutInflater inflater;
    private Context context;

    public LessonAdapter(Context context, List<LessonTwoInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as no rows.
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
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent, so the item layout's root layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.item_lesson, null);
            holder.pic = view.findViewById(R.id.item_lesson_pic);
            holder.name = view.findViewById(R.id.item_lesson_name);
            holder.number = view.findViewById(R.id.item_lesson_number);
            holder.money = view.findViewById(R.id.item_lesson_money);
            holder.live_text = view.findViewById(R.id.live_text);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The picture value is a path appended to a fixed base URL, and Glide loads it into the
        // cached ImageView.
        Glide.with(context).load("http://app.lessons.example/" + list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        // The money field shows the remark, not a price, always in the same grey.
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // Both flags are compared as strings. Example: is_live "1" with live_now "0" gives "未直播",
        // and any is_live other than "1" also gives "未直播".
        if (list.get(i).getIs_live().equals("1")){
            if (list.get(i).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else {
                holder.live_text.setText("未直播");
            }
        }else {
            holder.live_text.setText("未直播");
        }


        // A null lock hides the label. A lock of "0" shows green "已授权", and any other value shows
        // red "未授权".
        if (list.get(i).getLock() != null) {
            // recycled rows may still carry the hidden state of an item without lock info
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
