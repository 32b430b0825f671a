/*
 * Binds a list of LessonTwoInfo records to list rows, one row per list element. The constructor
 * keeps the caller's list and context. getCount reports the list size. getView inflates
 * item_classes only when no row is given for reuse, caches its child views in a ViewHolder stored
 * as the view's tag, then fills the title, an optional label badge, the price, the remark and a
 * picture loaded through Glide. getItem and getItemId return fixed values rather than anything
 * from the list.
 */
package com.evrozo.ftjt.shishuo.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {
    private List<LessonTwoInfo> datas;
    private Context context;

    /**
     * Stores the given list itself, not a copy, so later changes to it show up on the next getView
     * calls. A null list makes getCount throw.
     */
    public ClassesAdapter(Context context, List<LessonTwoInfo> classes_info){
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // children looked up once. Reused rows get their holder back from the tag.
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
        // Each call rewrites every field, because a reused row still shows the previous item's
        // values.
        viewHolder.item_classes_title.setText(datas.get(position).getName());
        // An empty label hides the badge, and a null label throws. Visibility is set in both
        // branches, so a reused row whose badge was hidden shows it again.
        if (datas.get(position).getLabel().equals("")){
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        }else{
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // Color.parseColor takes forms like "#RRGGBB" and throws IllegalArgumentException on
            // any other text. An empty color restores the layout's badge background.
            if (!datas.get(position).getLabel_color().equals("")){
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            }else{
                viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            }
        }
        // The price follows a currency sign and colon, so a price of 98 shows as ￥:98.
        viewHolder.item_buy_btn.setText("￥:" + datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());
        // The picture path is appended to a fixed host prefix. Glide skips the fade-in,
        // center-crops the image and then applies GlideRoundTransform with argument 10.
        Glide.with(context).load("http://app.example"+datas.get(position).getPic()).dontAnimate()
                .transform(new CenterCrop(context), new GlideRoundTransform(context,10)).into(viewHolder.item_pic_iv);
        return convertView;
    }

    /**
     * Per-row cache of child views, kept as the row's tag so reused rows skip findViewById.
     */
    class ViewHolder{
        TextView item_classes_title;
        TextView item_classes_icon;
        TextView item_classes_info;
        TextView item_buy_btn;
        ImageView item_pic_iv;

    }
}
