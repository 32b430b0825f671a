/*
 * Binds a list of LessonTwoInfo records to rows of a list view, one row per record. The
 * constructor keeps the caller's list by reference, and getCount reads its size on each call, so
 * changes to that list show up after the view is told to refresh. getView inflates a row only when
 * no recycled view is passed in, and keeps the found child views in a ViewHolder stored as the
 * row's tag. Each call then sets the title, label, price, remark and picture for that position.
 */
package com.evrozo.ftjt.ywjy.tfadapter;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.util.GlideRoundTransform;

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
        // A null list passed to the constructor throws here on the first count.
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
        // A recycled row keeps the holder set up when it was inflated, so findViewById runs once
        // per inflated row and not on every bind.
        if (view==null){
            view = View.inflate(context, R.layout.item_classes,null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) view.findViewById(R.id.item_pic_iv);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // Visibility is set in both branches because a recycled row may still be hidden or shown
        // from its last record. A null label throws here.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // A non-empty label_color must be a string Color.parseColor accepts, such as
            // "#FF0000", or the call throws.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }

        // The price is shown after a fixed currency prefix, so a price of "99" reads "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());

        // pic is appended straight to the host string with no separator, so it needs its own
        // leading slash. dontAnimate shows the image with no fade-in. The transforms run in array
        // order: CenterCrop fills the view first, then GlideRoundTransform works on the cropped
        // bitmap.
        Glide.with(context)
                .load("http://app.app-host.example" + datas.get(i).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)}).into(viewHolder.item_pic_iv);

        return view;
    }

    /**
     * Holds a row's child views between binds so they are looked up only once.
     */
    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
