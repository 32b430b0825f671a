/*
 * Binds a list of LessonTwoInfo records to rows of a list view. getCount reports the list's size.
 * getView inflates item_classes only when no row is handed back for reuse, and keeps that row's
 * looked-up child views in a ViewHolder stored as the row's tag. It then fills the name, an
 * optional label badge, the price, the remark and a rounded picture fetched through Glide. The
 * list is kept by reference, so the caller's later changes to it reach this adapter.
 */
package com.evrozo.ftjt.senlei.tfadapter;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    /**
     * Shared with the caller and read on every getCount and getView call, so it must not be null.
     */
    private List<LessonTwoInfo> datas;
    private Context context;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
            this.context = context;
            this.datas = classes_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built once per inflated row. Later binds of a reused row read it back from
        // the tag, which skips repeated findViewById lookups.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.item_classes, null);
            holder = new ViewHolder();
            holder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            holder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            holder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            holder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            holder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind overwrites the row's fields from the record at this position, since a reused
        // row still shows the previous record's values.
        holder.item_classes_title.setText(datas.get(position).getName());
        // getLabel must not return null, because equals is called on it. An empty label hides the
        // badge.
        if (datas.get(position).getLabel().equals("")) {
            holder.item_classes_icon.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            holder.item_classes_icon.setVisibility(View.VISIBLE);
            holder.item_classes_icon.setText(datas.get(position).getLabel());
            // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
            // text it cannot parse. An empty color restores the layout's badge background.
            if (!datas.get(position).getLabel_color().equals("")) {
                holder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                holder.item_classes_icon.setBackgroundResource(R.color.colorAccent);}
        }
        // The price follows a fixed prefix, so price "99" shows "￥:99".
        holder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        holder.item_classes_info.setText(datas.get(position).getRemark());
        // The picture path is appended to the host with no separator, so it must begin with "/",
        // as in "/img/a.png". CenterCrop runs before GlideRoundTransform with 10. dontAnimate
        // stops a fade when reused rows swap images.
        Glide.with(context).load("http://app.server.example"+datas.get(position).getPic()).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)}).into(holder.item_pic_iv);

        return convertView;
    }

    /**
     * Non-static inner class holding one row's child views, filled once when the row is inflated.
     */
    class ViewHolder{
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
