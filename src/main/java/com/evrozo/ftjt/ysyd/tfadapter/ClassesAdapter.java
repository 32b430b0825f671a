/*
 * Binds a list of LessonTwoInfo course records to list rows built from item_classes. Each new
 * row's child views are looked up once and cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip findViewById. getView fills the title, an optional colored label, the price
 * and the remark, then has Glide load a picture with center-crop and rounded corners. The list is
 * kept by reference, so changes made to it elsewhere appear the next time rows are bound.
 */
package com.evrozo.ftjt.ysyd.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.util.GlideRoundTransform;

import java.util.List;

/*
商品适配器
 */
public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context = context;
        this.datas = classes_info;
    }

    @Override
    public int getCount() {
        // datas must be non-null; the row count is its size.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows read datas directly in getView, so no item object is exposed here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder =null;
        // A null view means there is no recycled row to reuse, so one is inflated and its holder
        // is attached.
        if (view==null){
            view=View.inflate(context, R.layout.item_classes,null);
            viewHolder=new ViewHolder();
            viewHolder.item_classes_title = (TextView) view.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) view.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) view.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) view.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) view.findViewById(R.id.item_pic_iv);

            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }

        viewHolder.item_classes_title.setText(datas.get(i).getName());
        // getLabel must be non-null. Visibility is set in both branches because a recycled row may
        // still carry the state of a previous item.
        if (datas.get(i).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else{
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
            // label_color must be a string Color.parseColor accepts, such as "#FF0000", or it
            // throws. An empty value restores the layout's background.
            if (!datas.get(i).getLabel_color().equals("")) {
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
            } else {
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price is shown after a "￥:" prefix; for example, a price of "99" shows "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
        viewHolder.item_classes_info.setText(datas.get(i).getRemark());
        Glide.with(context)
                .load("http://app.courses.example"+datas.get(i).getPic())
                .dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context,10))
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
