/*
 * Binds a list of LessonTwoInfo records to course rows, one inflated item_classes layout per row,
 * for an AdapterView. getCount reads the size of the list passed to the constructor. getView fills
 * each row's title, optional label badge, price text, remark and a network image loaded through
 * Glide. Rows are recycled: a ViewHolder cached in the view's tag keeps the child view lookups, so
 * each bind must set every view state again.
 */
package com.evrozo.ftjt.cdjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as the caller's list itself; getCount and getView index straight into it, so it must
     * not be null.
     */
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        this.datas = classes_info;
    }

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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are cached in a ViewHolder tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes,null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // getLabel and getLabel_color must not be null, since equals is called on them. Visibility
        // is set in both branches because a recycled row may still carry the previous row's state.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // Color.parseColor accepts forms like "#FF5722" and throws
                // IllegalArgumentException on text it cannot parse.
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price follows a yuan sign and a colon, so a price of "99" reads "￥:99".
        viewHolder.item_buy_btn.setText("￥" + ":" + datas.get(i).getPrice() );
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        // pic is appended right after the host with no slash, so it must start with one, e.g.
        // "/up/a.jpg". The image is center-cropped first, then passed to GlideRoundTransform with
        // 10.
        Glide.with(context).load("http://app.courses.example"+datas.get(i).getPic()).dontAnimate().transform(new CenterCrop(context), new GlideRoundTransform(context, 10)).into(viewHolder.item_pic_iv);
        return convertView;
    }

    class ViewHolder{
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
