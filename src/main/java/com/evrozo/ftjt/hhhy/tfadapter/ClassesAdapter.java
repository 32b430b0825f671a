/*
 * Binds a list of LessonTwoInfo records to list rows, one row per record. getView inflates
 * item_classes only when no recycled row is offered, caches the row's child views in a ViewHolder
 * stored as the row's tag, then rewrites every field from the record at that position. The list is
 * kept by reference, not copied, so getCount and getView read whatever the caller's list holds at
 * call time.
 */
package com.evrozo.ftjt.hhhy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private List<LessonTwoInfo> datas;
    private Context context;


    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        this.datas = classes_info;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list, so it changes as soon as the caller's list
        // changes.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row brings its
        // holder back through getTag, which the setTag call below put there.
        if (convertView == null) {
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
        holder.item_classes_title.setText(datas.get(position).getName());

        // getLabel must not be null; an empty label hides the label view.
        if (datas.get(position).getLabel().equals("")) {
            holder.item_classes_icon.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            holder.item_classes_icon.setVisibility(View.VISIBLE);
            holder.item_classes_icon.setText(datas.get(position).getLabel());
            // Color.parseColor accepts forms such as "#FF8800"; a non-empty value it cannot parse
            // throws IllegalArgumentException.
            if (!datas.get(position).getLabel_color().equals("")) {
                holder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                holder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }

        // The price follows the yuan sign, e.g. price 99 shows as "￥:99".
        holder.item_buy_btn.setText("￥:" + datas.get(position).getPrice());
        holder.item_classes_info.setText(datas.get(position).getRemark());
        // The pic path is appended to the base address with no separator. CenterCrop runs before
        // the radius-10 rounding, so the corners are rounded on the cropped image, and dontAnimate
        // sets the image with no transition.
        Glide.with(context)
                .load("http://cdn.example" + datas.get(position).getPic())
                .dontAnimate().transform(new CenterCrop(context),new GlideRoundTransform(context,10))
                .into(holder.item_pic_iv);
        return convertView;
    }

    /**
     * Holds the five child views found once per inflated row.
     */
    class ViewHolder {
        TextView item_classes_title, item_classes_icon, item_classes_info, item_buy_btn;
        ImageView item_pic_iv;
    }
}
