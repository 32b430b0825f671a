/*
 * Binds a list of LessonTwoInfo records to item_classes rows for an AdapterView. getCount reports
 * the list size. getView inflates a row once and caches its child views in a ViewHolder stored as
 * the view tag. On every call it then refills the title, label, price, remark and picture from the
 * record at that position. The constructor keeps the list reference it is given, so each row shows
 * what the list holds at the moment that row is drawn.
 */
package com.evrozo.ftjt.qcjy.tfadapter;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.util.GlideRoundTransform;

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (convertView == null) {
            // The row is inflated without a parent. A holder is created only here, so any reused
            // convertView must already carry a ViewHolder tag.
            convertView = View.inflate(context, R.layout.item_classes, null);
            vh = new ViewHolder();
            vh.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            vh.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            vh.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            vh.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            vh.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.item_classes_title.setText(datas.get(position).getName());
        // An empty label hides the badge. The other branch sets VISIBLE again because a recycled
        // row may have had its badge hidden.
        if (datas.get(position).getLabel().equals("")){
            vh.item_classes_icon.setVisibility(View.GONE);
        }else {
            vh.item_classes_icon.setVisibility(View.VISIBLE);
            vh.item_classes_icon.setText(datas.get(position).getLabel());
            // The color is parsed only when non-empty. Color.parseColor throws
            // IllegalArgumentException for text such as "red1" that is not a valid color string.
            if (!datas.get(position).getLabel_color().equals("")){
                vh.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                // Without a color, the badge falls back to the accent resource, so a recycled row
                // does not keep the previous record's color.
                vh.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price follows a fixed prefix; for example, a price of 99 is shown as "￥:99".
        vh.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        vh.item_classes_info.setText(datas.get(position).getRemark());
        // The pic path is appended to the fixed host with no separator, so a path "/a.jpg" gives
        // the host followed by "/a.jpg". The image is center-cropped first and then passed to
        // GlideRoundTransform with 10, in array order.
        Glide.with(context).load("http://app.example" + datas.get(position).getPic()).dontAnimate().
                transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context, 10)}).into(vh.item_pic_iv);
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
