/*
 * Binds each lesson to a row with a picture loaded by Glide, a name, a remark, a live-status label
 * and an authorization label, reusing row views through a Holder tag. LessonOneAdapter creates one
 * of these per page, holding the lessons of that page's type.
 */
package com.evrozo.ftjt.zswd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;

import java.util.List;

/**
 * 课程上装的二级页面
 */

public class LessonAdapter extends android.widget.BaseAdapter {
    private List<LessonTwoInfo> list ;
    private Context context ;
    private LayoutInflater inflater;
    public LessonAdapter(Context context,List<LessonTwoInfo> list){
        this.context = context;
        this.list=list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView==null){
            holder = new Holder();
            // Inflated with a null root, so the layout_ attributes on the item's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.item_lesson,null);
            holder.pic= convertView.findViewById(R.id.item_lesson_pic);
            holder.name = convertView.findViewById(R.id.item_lesson_name);
            holder.number = convertView.findViewById(R.id.item_lesson_number);
            holder.money = convertView.findViewById(R.id.item_lesson_money);
            holder.live_text = convertView.findViewById(R.id.live_text);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        //图片的加载
        Glide.with(context).load("http://lessons.example/" + list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        // The money view shows the remark text in grey, not a price.
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        //是否为直播课程
        if (list.get(position).getIs_live().equals("1")){
            //是否在直播
            if (list.get(position).getLive_now().equals("1")){
                // "直播中" appears only when both is_live and live_now are "1"; every other
                // combination shows "未直播".
                holder.live_text.setText("直播中");
            }else {
                holder.live_text.setText("未直播");
            }
        }else {
            holder.live_text.setText("未直播");
        }
        //是否授权
        if (list.get(position).getLock()!=null) {
            // Made visible again here because a recycled row may have been hidden by the null-lock
            // branch.
            holder.number.setVisibility(View.VISIBLE);
            // A lock of "0" gives the green authorized label; any other non-null value gives the
            // red unauthorized label.
            if (list.get(position).getLock().equals("0")) {//0为已授权
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        }else {
            // A null lock hides the label entirely.
            holder.number.setVisibility(View.GONE);
        }
        return convertView;
    }
    class Holder{
        ImageView pic ;
        TextView name ;
        TextView number ;
        TextView money ;
        TextView live_text;
    }
}
