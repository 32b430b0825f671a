/*
 * Renders lesson rows with an image, name, grey remark text, a live-status label and an
 * authorization label. The image is loaded with Glide from a fixed prefix joined to the item's pic
 * path. Rows reuse a Holder stored in the view tag, so every field is set on each bind so that a
 * recycled row shows no stale state.
 */
package com.evrozo.ftjt.shishuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;

import java.util.List;

public class LessonAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> list;
    private LayoutInflater inflater;

    public LessonAdapter(Context context,List<LessonTwoInfo> list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count=0;
        if(list!=null){
            count=list.size();
        }
        return count;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if(view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.item_lesson,null);
            holder.pic=view.findViewById(R.id.item_lesson_pic);
            holder.name=view.findViewById(R.id.item_lesson_name);
            holder.number=view.findViewById(R.id.item_lesson_number);
            holder.money=view.findViewById(R.id.item_lesson_money);
            holder.live_text=view.findViewById(R.id.live_text);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        // Glide.with(context) ties the load to that context's lifecycle, and into(holder.pic)
        // replaces any load still pending on a recycled ImageView.
        Glide.with(context).load("http://app.example/"+list.get(position).getPic()).into(holder.pic);
        holder.name.setText(list.get(position).getName());
        holder.money.setText(list.get(position).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // Only is_live "1" together with live_now "1" gives "直播中"; every other combination sets
        // "未直播". equals is called on the getter results, so is_live, and live_now when is_live is
        // "1", must be non-null.
        if(list.get(position).getIs_live().equals("1")){
            if(list.get(position).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else{
                holder.live_text.setText("未直播");
            }
        }else{
            holder.live_text.setText("未直播");
        }
        // A null lock hides the label. "0" shows "已授权" in green, and any other value shows "未授权"
        // in red. Visibility is set in both branches because a recycled row may arrive with the
        // label hidden.
        if(list.get(position).getLock()!=null){
            holder.number.setVisibility(View.VISIBLE);
            if(list.get(position).getLock().equals("0")){
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            }else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }
        }else {
            holder.number.setVisibility(View.GONE);
        }
        return view;
    }

    class Holder{
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;//直播中或者未直播
    }

}
