/*
 * Binds a list of LessonTwoInfo entries to item_classes rows, one row per list entry. getView
 * reuses a recycled row through the ViewHolder kept in its tag, then fills in the title, an
 * optional colored label, the price, the remark and a picture that Glide crops and rounds. The
 * adapter keeps the caller's list itself, and getCount reads that list's size on each call.
 */
package com.evrozo.ftjt.xinhe.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.util.GlideRoundTransform;

import java.util.List;

/**
 * 课程列表界面适配器
 */

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    /**
     * classes_info must not be null, because getCount calls size() on it directly.
     */
    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        this.datas=classes_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so callers cannot fetch a row's LessonTwoInfo through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle. The holder is built once and stored as the
        // tag, so later binds skip findViewById.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon=(TextView) view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info=(TextView) view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn=(TextView) view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv=(ImageView) view.findViewById(R.id.item_pic_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // equals is called on the label and on its color, so both must be non-null. An empty label
        // hides the badge, and each branch sets visibility because recycled rows keep their old
        // state.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else{
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // Color.parseColor throws IllegalArgumentException on text it cannot parse. An empty
            // color falls back to colorAccent.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price goes in unformatted, so a price of 99 shows as "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        // getPic() is appended to the host with no separator, so it must begin with a slash.
        // CenterCrop runs first, then GlideRoundTransform with argument 10.
        Glide.with(context).load("http://app.example"+datas.get(i).getPic()).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)}).into(viewHolder.item_pic_iv);
        return view;
    }
    class ViewHolder{
        TextView item_classes_title,item_classes_icon,item_classes_info,item_buy_btn;
        ImageView item_pic_iv;
    }
}
