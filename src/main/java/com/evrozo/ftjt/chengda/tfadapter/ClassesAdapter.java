/*
 * Binds a list of LessonTwoInfo records to ListView rows inflated from item_classes, showing name,
 * optional colored label, price, remark and a picture. getView reuses a recycled row through the
 * ViewHolder stored in its tag, so findViewById runs only once per inflated row. The caller owns
 * the list; getCount reads its current size on every call, so changes show after the list view
 * refreshes.
 */
package com.evrozo.ftjt.chengda.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas = classes_info;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes, null);
            holder = new ViewHolder();
            holder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            holder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            holder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            holder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            holder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);
            // The label view's background from the layout is saved as a ConstantState before any
            // row changes it. A recycled row that earlier got a solid label color can then go back
            // to the layout's background.
            Drawable icon_bg = holder.item_classes_icon.getBackground();
            holder.item_classes_icon_bg = icon_bg == null ? null : icon_bg.getConstantState();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_classes_title.setText(datas.get(position).getName());
        // The label must be non-null, because equals is called on it. An empty label hides the tag
        // view.
        if(datas.get(position).getLabel().equals("")){
            holder.item_classes_icon.setVisibility(View.GONE);

        }else{
            holder.item_classes_icon.setVisibility(View.VISIBLE);
            holder.item_classes_icon.setText(datas.get(position).getLabel());
            if (!datas.get(position).getLabel_color().equals("")) {
                // Color.parseColor accepts strings such as "#FF0000" and throws
                // IllegalArgumentException on text it cannot parse.
                holder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                // newDrawable gives this row its own Drawable built from the saved state, so rows
                // do not share one background instance.
                holder.item_classes_icon.setBackgroundDrawable(holder.item_classes_icon_bg == null ? null : holder.item_classes_icon_bg.newDrawable());
            }
        }

        // The price is shown after a "￥:" prefix, so a price of 99 reads "￥:99".
        holder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        holder.item_classes_info.setText(datas.get(position).getRemark());
        // The image address is the fixed host joined to the record's pic path. CenterCrop runs
        // first, then GlideRoundTransform with 10, so the cropped bitmap is the one that gets
        // rounded.
        Glide.with(context)
                .load("http://app.example" + datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                .into(holder.item_pic_iv);
        return convertView;
    }

    class ViewHolder {
        TextView item_classes_title,item_classes_info;
        TextView item_buy_btn,item_classes_icon;
        ImageView item_pic_iv;
        Drawable.ConstantState item_classes_icon_bg;
    }
}
