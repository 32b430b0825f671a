/*
 * Binds a list of LessonTwoInfo lessons to list rows, each inflated from the item_classes layout.
 * The list passed to the constructor is held by reference and read on every getView call, so its
 * current size sets the row count. Each row shows the name, an optional label with its background
 * colour, a price prefixed with "￥:", a remark and a picture loaded by Glide. Views are recycled
 * through a ViewHolder stored in each row's tag.
 */
package com.evrozo.ftjt.zcjy.tfadapter;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.util.GlideRoundTransform;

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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Fills the row for datas at position. Every field is set on each call because a recycled view
     * still shows the previous row's values, which is why both label branches set visibility
     * explicitly. Label and label_color must be non-null, since they are compared with equals.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The view is inflated with no parent, so list layout params are not applied to its
            // root here. The holder is created once per new view and found again through the tag.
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

        viewHolder.item_classes_title.setText(datas.get(position).getName());
        if (datas.get(position).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // Label_color must be a form Color.parseColor accepts, such as "#FF8800", or it
            // throws; an empty colour restores the layout's accent background.
            if (!datas.get(position).getLabel_color().equals("")) {
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        viewHolder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());

        //圆角处理
        Glide.with(context)
                .load("http://app.lessons.example" + datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context,10)})
                .into(viewHolder.item_pic_iv);

        return convertView;
    }

    class ViewHolder {
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
