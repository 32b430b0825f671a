/*
 * Binds lesson entries to ListView rows: a cover image that Glide loads from a base URL plus the
 * entry's pic path, the name, the remark text, a live-status label and an authorisation label.
 * Child views come from a Holder kept in the row tag. Each label is set in every branch, so a
 * recycled row carries nothing over from the entry it showed before.
 */
package com.evrozo.ftjt.hhhy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;

import java.util.List;

//各子课程列表
public class LessonAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> list;

    public LessonAdapter(Context context, List<LessonTwoInfo> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    private LayoutInflater inflater;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view==null){
            holder=new Holder();
            view=inflater.inflate(R.layout.item_lesson,null);
            holder.pic=(ImageView)view.findViewById(R.id.item_lesson_pic);
            holder.name=(TextView) view.findViewById(R.id.item_lesson_name);
            holder.number=(TextView) view.findViewById(R.id.item_lesson_number);
            holder.money=(TextView) view.findViewById(R.id.item_lesson_money);
            holder.live_text=(TextView) view.findViewById(R.id.live_text);
            view.setTag(holder);
        }else {
            holder=(Holder) view.getTag();
        }
        // Glide clears any earlier request on the same ImageView before starting this one, so a
        // recycled row does not end up showing the previous entry's image.
        Glide
                .with(context)
                .load("http://lessons.example/"+list.get(i).getPic())
                .into(holder.pic);
        holder.name.setText(list.get(i).getName());
        // The remark is shown in the money view, and its text colour is reset on every bind.
        holder.money.setText(list.get(i).getRemark());

        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        //直播状态判断
        if(list.get(i).getIs_live().equals("1")){
            if(list.get(i).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else {
                holder.live_text.setText("未直播");
            }
        }else {
            holder.live_text.setText("未直播");
        }

        // A null lock hides the number view. "0" shows the authorised text in one colour, and any
        // other non-null value shows the unauthorised text in another.
        if (list.get(i).getLock()!=null) {
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(i).getLock().equals("0")) {
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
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
        TextView name,number,money,live_text;
    }
}
