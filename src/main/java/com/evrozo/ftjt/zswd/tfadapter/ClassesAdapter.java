/*
 * Binds a list of LessonTwoInfo records to rows built from the item_classes layout. Each child
 * view is found once per inflated row and kept in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. getView fills in the title, an optional coloured label, the
 * price, the remark and a picture that Glide loads from the fixed host joined with the record's
 * pic path. The list is kept by reference, not copied, so its size and contents are read again
 * each time the widget asks for a count or a row.
 */
package com.evrozo.ftjt.zswd.tfadapter;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context=context;
        this.datas=classes_info;
    }

    @Override
    public int getCount() {
        // The row count is the size of the list given to the constructor, so that list must be
        // non-null.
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
        ViewHolder viewHolder;
        // Inflate and look up children only when no row is offered for reuse; otherwise the holder
        // saved in the tag is taken back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(position).getName());
        // getLabel must be non-null because equals is called on it. Both branches set visibility
        // explicitly because a reused row may still be showing or hiding the label from the
        // previous record.
        if(datas.get(position).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }
        else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            if(!datas.get(position).getLabel_color().equals("")){
                // Color.parseColor accepts strings such as "#FF0000" and throws
                // IllegalArgumentException on text it cannot parse.
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price is shown as a prefix plus the raw value, so a price of 99 gives "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());

        Glide.with(context)
                .load("http://app.lessons.example"+datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context,10)})//圆角矩形,需要传入弧度
                .into(viewHolder.item_pic_iv);

        return convertView;
    }


    /**
     * Holds the row's child views so getView can rebind them without searching the layout again.
     */
    class ViewHolder {
         TextView item_classes_title;
         TextView item_classes_icon;
         TextView item_classes_info;
         TextView item_buy_btn;
         ImageView item_pic_iv;
    }
}
