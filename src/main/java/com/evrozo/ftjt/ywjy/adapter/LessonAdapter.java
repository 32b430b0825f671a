/*
 * Fills lesson rows with an image, the name, the remark shown in the money field, a live label and
 * an authorization label. The image is loaded with Glide from a fixed base address plus the item's
 * pic path. The authorization label appears only when lock is non-null: it reads "已授权" for "0" and
 * "未授权" for any other value. Rows are recycled through a Holder kept in the view's tag.
 */
package com.evrozo.ftjt.ywjy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;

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
        LessonAdapter.Holder holder;
        if (view == null) {
            holder = new LessonAdapter.Holder();
            view = inflater.inflate(R.layout.item_lesson, null);
            holder.pic = (ImageView) view.findViewById(R.id.item_lesson_pic);
            holder.name = (TextView) view.findViewById(R.id.item_lesson_name);
            holder.number = (TextView) view.findViewById(R.id.item_lesson_number);
            holder.money = (TextView) view.findViewById(R.id.item_lesson_money);
            holder.live_text = view.findViewById(R.id.live_text);
            view.setTag(holder);
        } else {
            holder = (LessonAdapter.Holder) view.getTag();
        }
        // Glide is tied to the context given at construction. Calling into() on a recycled
        // ImageView replaces the load that the row's previous item had started.
        Glide.with(context).load("http://app.lessons.example/"+list.get(i).getPic()).into(holder.pic);
        holder.name.setText(list.get(i).getName());
        holder.money.setText(list.get(i).getRemark());
        holder.money.setTextColor(Color.parseColor("#7f7f7f"));
        // "直播中" needs both is_live and live_now to equal "1". Every other combination shows "未直播",
        // including is_live "1" with live_now "0".
        if (list.get(i).getIs_live().equals("1")){
            if (list.get(i).getLive_now().equals("1")){
                holder.live_text.setText("直播中");
            }else {
                holder.live_text.setText("未直播");
            }
        }else {
            holder.live_text.setText("未直播");
        }
        // number is made visible again here because a recycled row may have hidden it for an
        // earlier item whose lock was null.
        if(list.get(i).getLock()!=null){
            holder.number.setVisibility(View.VISIBLE);
            if (list.get(i).getLock().equals("0")) {
                holder.number.setText("已授权");
                holder.number.setTextColor(Color.parseColor("#27bf72"));
            } else {
                holder.number.setText("未授权");
                holder.number.setTextColor(Color.parseColor("#f04b43"));
            }

        }else{
            holder.number.setVisibility(View.GONE);
        }

        return view;
    }

    class Holder{
        ImageView pic;
        TextView name;
        TextView number;
        TextView money;
        TextView live_text;
    }
}
