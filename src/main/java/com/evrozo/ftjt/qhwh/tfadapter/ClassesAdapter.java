/*
 * Binds a list of LessonTwoInfo records to course rows built from item_classes. getView inflates a
 * row only when none is recycled, caches its five child views in a ViewHolder kept as the row tag,
 * and on every call rewrites title, label, price, remark and picture from datas at that position.
 * The list is kept by reference, so its size at each getCount call sets the row count.
 */
package com.evrozo.ftjt.qhwh.tfadapter;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas = classes_info;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A null convertView means no row to recycle, so the layout is inflated and its views are
        // looked up once; later calls reach them through the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_classes,null);
            holder = new ViewHolder();
            holder.item_classes_title = (TextView)convertView.findViewById(R.id.item_classes_title);
            holder.item_classes_icon = (TextView)convertView.findViewById(R.id.item_classes_icon);
            holder.item_classes_info = (TextView)convertView.findViewById(R.id.item_classes_info);
            holder.item_buy_btn = (TextView)convertView.findViewById(R.id.item_buy_btn);
            holder.item_pic_iv = (ImageView)convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_classes_title.setText(datas.get(position).getName());

        // getLabel must not be null. Both branches set visibility because a recycled row keeps the
        // previous item's state; an empty label hides the tag view.
        if(datas.get(position).getLabel().equals("")){
            holder.item_classes_icon.setVisibility(View.GONE);
        }else{
            holder.item_classes_icon.setVisibility(View.VISIBLE);
            holder.item_classes_icon.setText((datas.get(position).getLabel()));
            if (!datas.get(position).getLabel_color().equals("")){
                // Color.parseColor throws IllegalArgumentException on text it cannot parse, so a
                // non-empty label_color must be a form such as "#FF8800".
                holder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));//设置标签颜色
            } else {
                holder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // Puts a fixed yuan prefix before the price, e.g. price "99" shows as "￥:99".
        holder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        holder.item_classes_info.setText(datas.get(position).getRemark());
        // The host string is joined to getPic with no separator added; Glide runs the
        // transformations in array order, cropping to fill the view before the rounding one.
        Glide.with(context).load("http://app.example"+datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context, 10)})
                .into(holder.item_pic_iv);//图片圆角处理
        return convertView;
    }

    class ViewHolder{
        TextView item_classes_title,item_classes_icon,item_buy_btn,item_classes_info;
        ImageView item_pic_iv;
    }
}
