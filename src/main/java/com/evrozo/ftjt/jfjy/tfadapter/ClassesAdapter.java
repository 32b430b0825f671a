/*
 * Binds LessonTwoInfo items to rows inflated from item_classes. getView builds or reuses a row and
 * caches its child views in a ViewHolder stored as the view's tag. It then fills in the title, an
 * optional coloured label, the price and the remark, and starts a Glide load of the picture.
 * getCount reads the size of the list given to the constructor.
 */
package com.evrozo.ftjt.jfjy.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private List<LessonTwoInfo> datas;
    private Context context;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        datas=classes_info;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so code that needs an item must read it from the list
        // directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only when no recycled row is offered is the layout inflated and its children looked up;
        // later calls take the cached holder from the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv=view.findViewById(R.id.item_pic_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // An empty label hides the badge. Both branches set visibility because a recycled row
        // still carries the previous item's state. Label must be non-null, since equals is called
        // on it.
        if (datas.get(i).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // A non-empty label_color must be a string Color.parseColor accepts, such as
            // "#FF0000", or the call throws; an empty one falls back to the colorAccent resource.
            if (!datas.get(i).getLabel_color().equals("")) {
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }

        // For example, price "99" is shown as "￥:99".
        viewHolder.item_buy_btn.setText("￥:" + datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        // The picture path is appended to a fixed host prefix. The image is center-cropped, then
        // passed through GlideRoundTransform, before it reaches the row's ImageView.
        Glide.with(context)
                .load("http://app.example"+datas.get(i).getPic())
                .dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context,10))//这里可以添加自己自定义要对图片的操作
                .into(viewHolder. item_pic_iv);
        return view;
    }

    class ViewHolder {
        TextView item_classes_title;//功能名称
        TextView item_classes_icon;//图标
        TextView item_classes_info;
        TextView item_buy_btn;//购买按钮
        ImageView item_pic_iv;
    }

}
