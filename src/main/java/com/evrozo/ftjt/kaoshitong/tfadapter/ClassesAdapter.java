/*
 * Binds each LessonTwoInfo record to one list row showing title, an optional coloured label,
 * price, remark and a rounded picture. getView inflates a row only when no recycled row is handed
 * in, and caches the row's child views in a ViewHolder kept as the view's tag. The picture is
 * fetched by Glide from a fixed host joined to the record's pic path.
 */
package com.evrozo.ftjt.kaoshitong.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {

        this.context = context;

        this.datas = classes_info;
    }

    @Override
    public int getCount() {
        // The count comes straight from the list held by reference, so a null list passed to the
        // constructor fails here.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A null view means there is no row to reuse; the holder saves the findViewById lookups
        // for every later bind of this row.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            vh = new ViewHolder();
            vh.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            vh.item_classes_icon = (TextView) view.findViewById(R.id.item_classes_icon);
            vh.item_classes_info = (TextView) view.findViewById(R.id.item_classes_info);
            vh.item_buy_btn = (TextView) view.findViewById(R.id.item_buy_btn);
            vh.item_pic_iv = (ImageView) view.findViewById(R.id.item_pic_iv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();

        }
        vh.item_classes_title.setText(datas.get(i).getName());
        // An empty label hides the badge, and getLabel must not return null since equals is called
        // on it.
        if (datas.get(i).getLabel().equals("")) {
            vh.item_classes_icon.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label before
            vh.item_classes_icon.setVisibility(View.VISIBLE);
            vh.item_classes_icon.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")){
                // parseColor throws IllegalArgumentException on text it cannot read, such as a
                // malformed hex string.
                vh.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                vh.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }

        }
        // The price follows a yuan sign and a colon, so a price of 99 shows as ￥:99.
        vh.item_buy_btn.setText("￥:" + datas.get(i).getPrice());
        vh.item_classes_info.setText(datas.get(i).getRemark());
        // The path is appended with no separator, so it needs its own leading slash; CenterCrop
        // runs before the rounding transform with radius 10, and dontAnimate skips the fade-in.
        Glide.with(context).load("http://app.lessons.example" + datas.get(i).getPic()).dontAnimate()
                .transform(new CenterCrop(context),
                        new GlideRoundTransform(context, 10))
                .into(vh.item_pic_iv);
        return view;
    }

    /**
     * One holder per inflated row, stored as that row's tag.
     */
    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
