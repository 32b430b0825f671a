/*
 * Binds a list of LessonTwoInfo entries to rows of the item_classes layout for an AdapterView. The
 * constructor keeps the caller's list by reference, and getCount and getView read it on every
 * call, so rows follow its current contents. Each row shows a name, an optional coloured label, a
 * price, a remark and a picture loaded with Glide.
 */
package com.evrozo.ftjt.huashang.tfadapter;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info) {
        this.context=context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated, and its children looked up, only when no recycled view is passed
            // in. The holder rides in the view's tag, so reused rows skip findViewById.
            if (view==null){
                view=View.inflate(context, R.layout.item_classes,null);
                viewHolder =new ViewHolder();
                viewHolder.item_classes_title=(TextView) view.findViewById(R.id.item_classes_title);
                viewHolder.item_classes_icon=(TextView) view.findViewById(R.id.item_classes_icon);
                viewHolder.item_classes_info=(TextView) view.findViewById(R.id.item_classes_info);
                viewHolder.item_buy_btn=(TextView) view.findViewById(R.id.item_buy_btn);
                viewHolder.item_pic_iv=(ImageView) view.findViewById(R.id.item_pic_iv);
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) view.getTag();
            }
            // Every view is written on each bind because a recycled row still shows the previous
            // item's values.
            viewHolder.item_classes_title.setText(datas.get(i).getName());
            // Both branches set visibility so a badge hidden for one item reappears when its row
            // is reused. The label must be non-null, since equals is called on it.
            if (datas.get(i).getLabel().equals("")){
                viewHolder.item_classes_icon.setVisibility(View.GONE);
            }else {
                viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
                viewHolder.item_classes_icon.setText(datas.get(i).getLabel());
                if (!datas.get(i).getLabel_color().equals("")){
                    // Color.parseColor takes strings such as "#RRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse. An empty colour falls back
                    // to colorAccent.
                    viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(i).getLabel_color()));
                } else {
                    viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
                }
            }
            // For example, a price of "99" is shown as ￥:99.
            viewHolder.item_buy_btn.setText("￥:"+datas.get(i).getPrice());
            viewHolder.item_classes_info.setText(datas.get(i).getRemark());
            // The pic path is appended straight to the host prefix. The transforms run in array
            // order: CenterCrop first, then GlideRoundTransform with argument 10. dontAnimate
            // skips the fade-in.
            Glide.with(context)
                    .load("http://app.example"+datas.get(i).getPic())
                    .dontAnimate()
                    .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)})
                    .into(viewHolder.item_pic_iv);
        return view;
    }
    class ViewHolder{
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;
    }
}
