/*
 * Lists lessons with a cover image loaded by Glide, a name, a grey remark line, a live-status
 * label and, when the lesson carries a lock value, an authorization label. Each bind sets every
 * view in the Holder, so a recycled row keeps nothing from its previous lesson.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonTwoInfo;

import java.util.List;

/**
 * 课程 适配器
 */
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
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated with no parent view; the Holder caches the five child views in the tag, so
            // later binds skip findViewById.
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
        String baseUrl = "http://cdn.example/";
        // The cover URL is the fixed CDN prefix plus the lesson's pic path, loaded asynchronously
        // into the row's image view.
        Glide.with(context).load(baseUrl + list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));//设置文本颜色
        // Shows 直播中 only when both is_live and live_now are "1"; every other combination shows
        // 未直播.
        if (list.get(i).getIs_live().equals("1")) {
            if (list.get(i).getLive_now().equals("1")) {
                holder.live_text.setText("直播中");
            } else {
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }
        // A null lock hides the label entirely; "0" shows 已授权 in green and any other value shows
        // 未授权 in red. Text and colour are both set on every bind because the view may be recycled.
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
