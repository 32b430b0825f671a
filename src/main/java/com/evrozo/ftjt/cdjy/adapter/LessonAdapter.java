/*
 * Binds lesson entries to ListView rows. Each row shows a picture loaded with Glide from a fixed
 * host plus the entry's pic value, the name, the remark in grey, a live-status label and an
 * optional authorization label. Rows reuse a Holder kept in the view tag.
 */
package com.evrozo.ftjt.cdjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {

    private List<LessonTwoInfo> list;
    private Context context;
    private LayoutInflater inflater;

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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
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
        // The pic value is appended directly after the base URL's trailing slash, with no encoding
        // or separator added.
        Glide.with(context).load("http://app.lessons.example/" + list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        // The money view shows the remark, and its color is reset to grey on every bind.
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));

        // "直播中" appears only when both is_live and live_now are "1"; every other combination shows
        // "未直播".
        if (list.get(i).getIs_live().equals("1")) {
            if (list.get(i).getLive_now().equals("1")) {
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }


        // A null lock hides the label. "0" shows the green "已授权" text and any other value the red
        // "未授权" text. Each branch sets both text and color, so a recycled row never keeps the
        // previous row's look.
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
