/*
 * Binds a list of LessonTwoInfo records to item_classes rows for an AdapterView. getCount reports
 * the list size, and getView fills one row per position with name, an optional coloured label,
 * price, remark and a picture loaded by Glide. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each getView call resets what an earlier position may have set. getItem and
 * getItemId return fixed values, so callers get no record or distinct id from them.
 */
package com.evrozo.ftjt.xinzhiyu.tfadapter;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter{
    private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so it must stay non-null, and
     * every element needs a non-null label and label colour.
     */
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context,List<LessonTwoInfo> classes_info) {
        this.context=context;
        datas=classes_info;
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
    public long getItemId(int i){
        return 0;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so item_classes is inflated and its five
        // children are looked up once and stored in the tag; later calls skip findViewById.
        if (view==null){
            view=View.inflate(context, R.layout.item_classes,null);
            viewHolder=new ViewHolder();
            viewHolder.item_classes_title=(TextView)view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon=(TextView)view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info=(TextView)view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn=(TextView)view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv=(ImageView)view.findViewById(R.id.item_pic_iv);

            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // An empty label removes the label view from layout with GONE, and its text and colour are
        // left as they were because the view is not shown.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else {
            // a recycled row may have hidden the label
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // Color.parseColor throws IllegalArgumentException on an unrecognised string, such as
            // one missing the leading '#'. An empty colour restores the layout background.
            if (!datas.get(i).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price is shown after a yuan sign and colon, so a price of 99 reads ￥:99.
        viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        Glide.with(context)
                .load("http://app.lessons.example"+datas.get(i).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)}).into(viewHolder.item_pic_iv);

        return view;
    }
    class ViewHolder{
        TextView item_classes_title;//标题
        TextView item_classes_icon;//标签
        TextView item_classes_info;//简介
        TextView item_buy_btn;//购买btn
        ImageView item_pic_iv;//图片
    }
}
