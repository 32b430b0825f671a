/*
 * Binds a list of LessonTwoInfo records to course rows for a ListView-style widget. getCount sizes
 * the list from the shared datas list, and getView inflates item_classes once per recycled view,
 * caching its child views in a ViewHolder stored as the view's tag. Each bind sets the title, an
 * optional coloured label, the price, the remark and a rounded cover image loaded with Glide.
 */
package com.evrozo.ftjt.hdjy.tfadapter;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.util.GlideRoundTransform;

import java.util.List;

/**
 * Holds the caller's list by reference, so changes to that list show up after the adapter is told
 * to refresh.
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
        // datas must be non-null, or every count query throws.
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
        ClassesAdapter.ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views looked up once; reused rows get the cached holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_classes, null);
            viewHolder = new ClassesAdapter.ViewHolder();
            viewHolder.item_classes_title = (TextView) convertView.findViewById(R.id.item_classes_title);
            viewHolder.item_classes_icon = (TextView) convertView.findViewById(R.id.item_classes_icon);
            viewHolder.item_classes_info = (TextView) convertView.findViewById(R.id.item_classes_info);
            viewHolder.item_buy_btn = (TextView) convertView.findViewById(R.id.item_buy_btn);
            viewHolder.item_pic_iv = (ImageView) convertView.findViewById(R.id.item_pic_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassesAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.item_classes_title.setText(datas.get(position).getName());
        // getLabel must be non-null; an empty label hides the badge, and the colour is then never
        // parsed.
        if(datas.get(position).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else {
            // Visibility is set again because a recycled row may have been hidden by an earlier
            // empty label.
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // The colour must be in a form Color.parseColor accepts, such as "#FF0000", or it
            // throws IllegalArgumentException. An empty colour restores the layout background.
            if(!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            }else{
                // Resets to colorAccent so that a recycled row does not keep the colour parsed for
                // an earlier row.
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }

        // The price is shown after a currency prefix, e.g. a price of "99" becomes "￥:99".
        viewHolder.item_buy_btn.setText("￥:"+datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());
        Glide
                .with(context)
                .load("http://media.example"+datas.get(position).getPic())
                .dontAnimate()
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,10)})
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
