/*
 * Supplies an Android list with one row per LessonTwoInfo from the list given to the constructor,
 * which is kept by reference, not copied, so getCount reports its current size. getView inflates
 * item_classes only when no recycled row is passed in and keeps the row's child views in a
 * ViewHolder stored as the view's tag. On every call it rewrites the title, label, price, remark
 * and picture, so a reused row does not keep another item's values.
 */
package com.evrozo.ftjt.qcbc.tfadapter;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> datas;
    public ClassesAdapter(Context context,List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas = classes_info;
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
        ViewHolder viewHolder = null;
        // A non-null view was built here earlier, so its tag is a ViewHolder; only the first pass
        // pays for inflation and findViewById.
        if (view == null){
            view = View.inflate(context, R.layout.item_classes,null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = view.findViewById(R.id.item_pic_iv);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // getLabel() must be non-null; for example label "New" with colour "#FF0000" shows a red
        // badge, "New" with an empty colour gets colorAccent, and an empty label hides the badge.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else {
            // a recycled row may have hidden the label before
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as an empty one. That is why an empty label colour restores the layout's background.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price follows a fixed yuan prefix, so a price of 99 shows as "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        // The picture path is appended to a fixed server prefix; dontAnimate skips Glide's
        // transition, and the transforms run in order, center-crop first, then
        // GlideRoundTransform.
        Glide.with(context).load("http://app.example"+datas.get(i).getPic()).dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)}).into(viewHolder.item_pic_iv);
        return view;
    }
    class ViewHolder{
        TextView item_classes_title,item_classes_info,item_classes_icon,item_buy_btn;
        ImageView item_pic_iv;
    }
}
