/*
 * Fills a list view with LessonTwoInfo rows, each an inflated item_classes layout showing a title,
 * an optional label badge, a remark, a price and a rounded picture. The list is held by reference,
 * so its size and items are read fresh on each call. getView reuses recycled rows through a
 * ViewHolder kept as the view's tag. It then sets each shown field again, so nothing from an
 * earlier item stays visible.
 */
package com.evrozo.ftjt.ghjt.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private List<LessonTwoInfo> datas;
    private Context context;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas = classes_info;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a row is first inflated. Storing the holder as the
        // tag lets the else branch fetch them without searching the layout again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // A null label throws here. An empty one hides the badge; its old text stays but cannot be
        // seen.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // An empty color keeps the layout's accent background; Color.parseColor throws
            // IllegalArgumentException on a string it cannot read, such as one without '#'.
            viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            if (!datas.get(i).getLabel_color().equals("")) {
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            }
        }
        // The price follows a yuan sign and a colon, so a price of "99" reads "￥:99".
        viewHolder.item_buy_btn.setText("￥:" + datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        Glide.with(context)
                .load("http://app.example" + datas.get(i).getPic())
                .dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                .into(viewHolder.item_pic_iv);

        return convertView;
    }

    class ViewHolder {
        TextView item_classes_title;//标题
        TextView item_classes_icon;//图标

        TextView item_classes_info;//简介

        TextView item_buy_btn;

        ImageView item_pic_iv;//画报图
    }
}
