/*
 * Binds lessons to list rows that show a picture, name, remark, live-status label and
 * authorization label. Views are cached in a holder kept in the row tag, and every shown field is
 * set on each bind, so recycled rows don't keep values from an earlier lesson. Glide loads the
 * picture from a fixed host prefix followed by the lesson's pic value.
 */
package com.evrozo.ftjt.qcbc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {

    private LayoutInflater inflater;
    private List<LessonTwoInfo> list;
    private Context context;

    public LessonAdapter(Context mContext, List<LessonTwoInfo> mList) {
        context = mContext;
        list = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        if (convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_lesson,null);
            holder.pic = (ImageView) convertView.findViewById(R.id.item_lesson_pic);
            holder.name = (TextView) convertView.findViewById(R.id.item_lesson_name);
            holder.number = (TextView) convertView.findViewById(R.id.item_lesson_number);
            holder.money = (TextView) convertView.findViewById(R.id.item_lesson_money);
            holder.live_text = (TextView) convertView.findViewById(R.id.live_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The pic value is appended to the fixed base URL, so it must be a relative path;
        // "img/a.png" becomes the base followed by "img/a.png".
        Glide.with(context).load("http://app.lessons.example/"+list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        // The remark goes into the money view, and its grey colour is set again on every bind.
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // The first label appears only when is_live and live_now are both "1"; any other
        // combination, including is_live "1" with live_now "0", shows the second label.
        if (list.get(position).getIs_live().equals("1")){
            if (list.get(position).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else {
                holder.live_text.setText("未直播");
            }
        }else {
            holder.live_text.setText("未直播");
        }
        // A null lock hides the view, "0" shows the green label, and any other non-null value,
        // such as "1", shows the red one. Visibility is set in both branches because a recycled
        // row may have been hidden.
        if (list.get(position).getLock() != null) {
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(position).getLock().equals("0")) {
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

    /**
     * Caches the row's five views so rebinding avoids findViewById.
     */
    class Holder{
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;

    }
}
