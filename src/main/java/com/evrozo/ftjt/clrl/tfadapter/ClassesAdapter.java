/*
 * Binds a list of LessonTwoInfo courses to list rows, one row per list element, each showing the
 * name, an optional coloured label badge, the price, the remark and a picture loaded through
 * Glide. getView either inflates a new row and caches its child views in a ViewHolder stored as
 * the view tag, or reuses a recycled row's holder. Because rows are recycled, each bind sets every
 * visible field again, including the badge's visibility and background. The adapter keeps the list
 * it was given and reads it on every call, so getCount and getView both depend on that same list.
 */
package com.evrozo.ftjt.clrl.tfadapter;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        this.datas = classes_info;

    }

    /**
     * The row count is the list size, so a null list would throw here.
     */
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflation and findViewById happen only for a new row; a recycled row gets its holder back
     * from the tag set below.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            holder = new ViewHolder();
            holder.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            holder.item_classes_icon = (TextView) view.findViewById(R.id.item_classes_icon);
            holder.item_classes_info = (TextView) view.findViewById(R.id.item_classes_info);
            holder.item_buy_btn = (TextView) view.findViewById(R.id.item_buy_btn);
            holder.item_pic_iv = (ImageView) view.findViewById(R.id.item_pic_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.item_classes_title.setText(datas.get(i).getName());
        // An empty label hides the badge. getLabel and getLabel_color must not return null,
        // because equals is called on them.
        if (datas.get(i).getLabel().equals("")) {
            holder.item_classes_icon.setVisibility(View.GONE);
        } else {
            holder.item_classes_icon.setVisibility(View.VISIBLE);
            holder.item_classes_icon.setText(datas.get(i).getLabel());
            // An empty color restores the layout's badge background. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, such as "red1"; "#FF0000" is
            // accepted.
            if (!datas.get(i).getLabel_color().equals("")) {
                holder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                holder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price is concatenated after a currency prefix, so a price of 99 shows "￥:99".
        holder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        holder.item_classes_info.setText(datas.get(i).getRemark());
        Glide.with(context)
                .load("http://content.example" + datas.get(i).getPic())
                .dontAnimate().transform(new BitmapTransformation[]{
                new CenterCrop(context),
                new GlideRoundTransform(context, 10)
        }).into(holder.item_pic_iv);

        return view;
    }

    /**
     * Holds the five child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
