/*
 * Binds a list of LessonTwoInfo lessons to rows built from the item_classes layout, one row per
 * list entry. The constructor stores the given list reference, and getCount and getView read it on
 * every call. getView inflates a row only when no recycled view is offered and caches its child
 * views in a ViewHolder kept as the view's tag. It then fills the title, the optional label, the
 * price, the remark and a picture loaded through Glide.
 */
package com.evrozo.ftjt.shengsen.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every bind, so changes to this list appear the next time rows are bound.
     */
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas = classes_info;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so the constructor needs a non-null list.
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
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available. The lookups below then run once
        // per inflated row, not once per bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);

            // The tag is what lets the else branch recover the holder. The cast there works only
            // because every row reaching it was inflated here.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(position).getName());
        // Label and label_color must be non-null, since equals is called on them directly.
        if (datas.get(position).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            // VISIBLE must be set again because a recycled row may still be hidden from an
            // unlabelled item.
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // An empty colour restores the layout's background. Any other value must be a format
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            if (!datas.get(position).getLabel_color().equals("")) {
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price is shown after a fixed currency prefix, as in "￥:" followed by the price.
        viewHolder.item_buy_btn.setText("￥:" + datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());

        // The URL is a fixed host prefix with pic appended and no separator, so pic must start
        // with its own slash. CenterCrop and GlideRoundTransform (given 10) are applied in the
        // order listed, and dontAnimate shows the image with no transition.
        Glide.with(context)
                .load("http://media.example" + datas.get(position).getPic())
                .dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                .into(viewHolder.item_pic_iv);
        return convertView;
    }

    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
