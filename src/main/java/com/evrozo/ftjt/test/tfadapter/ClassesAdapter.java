/*
 * Binds a list of LessonTwoInfo records to list rows inflated from item_classes, showing name, an
 * optional label badge, price, remark and a rounded cover image. The first getView call for a row
 * looks up its child views once and stores them in a ViewHolder set as the row's tag. Recycled
 * rows reuse that holder, and every displayed field is rebound on each call so no value carries
 * over from an earlier position.
 */
package com.evrozo.ftjt.test.tfadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.util.GlideRoundTransform;

import java.util.List;

public class ClassesAdapter extends BaseAdapter {

    private Context context;
    private List<LessonTwoInfo> datas;

    public ClassesAdapter(Context context, List<LessonTwoInfo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is read directly, so it must be non-null, and changes
        // to it show up on the next refresh.
        return datas.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            // Inflated with a null parent, so the row's own layout params come from the list when
            // it is attached.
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

        // getLabel() must be non-null; an empty label hides the badge entirely.
        if (datas.get(position).getLabel().equals("")) {
            viewHolder.item_classes_icon.setVisibility(View.GONE);
        } else {
            viewHolder.item_classes_icon.setVisibility(View.VISIBLE);
            viewHolder.item_classes_icon.setText(datas.get(position).getLabel());
            // The accent background is set first so a recycled row never keeps an earlier row's
            // custom colour when this record has none.
            viewHolder.item_classes_icon.setBackgroundResource(R.color.colorAccent);
            if (!datas.get(position).getLabel_color().equals("")) {
                // label_color must be a string Color.parseColor accepts, such as "#FF5722", or the
                // call throws IllegalArgumentException.
                viewHolder.item_classes_icon.setBackgroundColor(Color.parseColor(datas.get(position).getLabel_color()));
            }
        }

        // The price is shown after a yuan sign and colon, so a price of "99" reads "￥:99".
        viewHolder.item_buy_btn.setText("￥:" + datas.get(position).getPrice());
        viewHolder.item_classes_info.setText(datas.get(position).getRemark());

        // The pic path is appended straight after the host with no separator, so "/img/a.jpg"
        // loads from the host plus "/img/a.jpg". The image is center-cropped and then given
        // rounded corners, with 10 passed as the radius.
        Glide.with(context)
                .load("http://app.lessons.example" + datas.get(position).getPic()).dontAnimate()
                .transform(new CenterCrop(), new GlideRoundTransform(context, 10))
                .into(viewHolder.item_pic_iv);

        return convertView;
    }

    class ViewHolder {
        TextView item_classes_title, item_classes_icon, item_classes_info, item_buy_btn;
        ImageView item_pic_iv;
    }
}
