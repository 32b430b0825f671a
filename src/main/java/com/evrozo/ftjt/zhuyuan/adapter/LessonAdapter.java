/*
 * Lists lessons with a picture, name, remark, live status and authorization status, caching row
 * views in a Holder kept in the view tag. The picture is loaded with Glide from a fixed host
 * prefix joined to the lesson's pic path. The live label reads "直播中" only when both is_live and
 * live_now are "1", and "未直播" otherwise. The authorization label appears only when lock is
 * non-null: "0" shows green "已授权", any other value red "未授权", and a null lock hides the label.
 */
package com.evrozo.ftjt.zhuyuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LessonTwoInfo> list;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        // Glide binds the request to this ImageView, so loading into a recycled row replaces the
        // image requested for its earlier position.
        Glide.with(context).load("http://app.example/" + list.get(position).getPic()).into(holder.pic);

        holder.name.setText(list.get(position).getName());
        // The remark goes into the money view in a fixed grey.
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        //判断是否直播 1是 0否//
        if (list.get(position).getIs_live().equals("1")) {
            // Example: is_live "1" with live_now "0" shows "未直播", the same text used when is_live
            // is not "1".
            if(list.get(position).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else{
                holder.live_text.setText("未直播");
            }
        } else {
            holder.live_text.setText("未直播");
        }
        if (list.get(position).getLock() != null) {
            // 复用的 View 可能之前被隐藏
            holder.number.setVisibility(View.VISIBLE);
            //判断lock是否加锁 1加锁 0不加锁//
            if (list.get(position).getLock().equals("0")) {
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        } else {
            // Hidden with GONE so the row takes no space for it when lock is null.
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
