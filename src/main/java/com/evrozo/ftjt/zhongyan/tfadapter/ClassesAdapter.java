/*
 * Supplies list rows for LessonTwoInfo entries by inflating item_classes only when no view is
 * passed in for reuse, and caching its child views in a ViewHolder stored as the row's tag.
 * getView fills the title, an optional label with a parsed or default background colour, the
 * price, the remark and a centre-cropped picture that Glide loads from a fixed host plus the
 * entry's pic path. The adapter keeps a reference to the list it was given, and counts rows from
 * that list's size.
 */
package com.evrozo.ftjt.zhongyan.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.util.GlideRoundTransform;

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
        ViewHolder viewHolder;
        // A null view means there is no row to reuse, so one is inflated and its lookups are
        // cached in the tag. Otherwise the tag already holds the holder built for that view.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();

            viewHolder.item_classes_title = view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = view.findViewById(R.id.item_pic_iv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // getLabel must not be null. An empty label hides the badge.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            // a recycled row may have hidden the label
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            if (!datas.get(i).getLabel_color().equals("")) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on other text, so a short form like #F60 fails.
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                // An empty colour falls back to the accent colour, so a reused row does not keep
                // the previous row's background.
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price follows a yuan sign and a colon, so price 99 shows as ￥:99.
        viewHolder.item_buy_btn.setText("￥:" + datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        // The host and getPic are joined with no separator, so the pic path needs a leading slash.
        // CenterCrop runs before GlideRoundTransform, which receives 10 as its second argument.
        Glide.with(context)
                .load("http://app.sample-host.example" + datas.get(i).getPic())
                .dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 10))
                .into(viewHolder.item_pic_iv);
        return view;
    }

    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
