/*
 * Turns each LessonTwoInfo in the given list into a row inflated from item_classes for a list
 * view. getView inflates a row only when no recycled view is offered, keeps its child views in a
 * ViewHolder stored as the view's tag, and on every call rebinds name, label badge, price, remark
 * and a Glide-loaded picture. The list reference is kept as passed in, so the row count follows
 * its current size.
 */
package com.evrozo.ftjt.zhuyuan.tfadapter;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private List<LessonTwoInfo> datas;
    private Context context;


    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context=context;
        this.datas = classes_info;

    }

    @Override
    public int getCount() {
        // datas must be non-null; its size is the number of rows the list shows.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // With no recycled view, a new row is inflated and its five views are looked up once, so
        // later binds skip findViewById.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ViewHolder();
            viewHolder.item_classes_title= convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon= convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info= convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn=convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv= convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still holds the previous position's content, so every view below is
            // set again on each call.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(position).getName());

        // getLabel must be non-null; an empty label hides the badge entirely.
        if (datas.get(position).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else{
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // parseColor throws on a colour string it cannot read, for example "#FF0000" gives
            // red. An empty colour restores colorAccent so a recycled row does not keep another
            // item's colour.
            if (!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }


        // The price is shown after a yen sign and colon, so a price of 99 reads "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());


        //加载圆角处理
        Glide.with(context)
                .load("http://app.lesson.example" + datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context), new GlideRoundTransform(context, 10)})
                .into(viewHolder.item_pic_iv);
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without new lookups.
     */
    class ViewHolder {
        private TextView item_classes_title;
        private TextView item_classes_icon;
        private TextView item_classes_info;
        private TextView item_buy_btn;
        private ImageView item_pic_iv;
    }
}
