/*
 * Gives its base adapter the button layout and a showData step that shows each button's name and
 * its icon, taken from an image address when present or from a built-in drawable.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.test.model.ButtonModel;
import com.evrozo.ftjt.test.R;

import java.util.List;

/** 分类按钮一页的按钮 */
public class SortButtonAdapter extends BaseAdapter<ButtonModel> {

    /**
     * Takes an untyped list, so its items are only treated as ButtonModel when read.
     */
    public SortButtonAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sort_button;
    }

    @Override
    public void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<ButtonModel> list, Context context, int viewtype) {
    }

    /**
     * A non-null address always wins, even if a drawable is also set. If neither is set, the
     * drawable id is still at its default of 0 in ButtonModel.
     */
    @Override
    public void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, ButtonModel data, Context context, int viewtype) {
        // Looked up once and used by either branch below.
        ImageView icon = view.findViewById(R.id.item_sort_icon);
        // Buttons from the server carry an icon address, the built-in ones a drawable.
        if (data.getUrlIcon() != null) {
            Glide.with(context).load(data.getUrlIcon()).into(icon);
        } else {
            icon.setImageResource(data.getDrawableIcon());
        }
        ((TextView) view.findViewById(R.id.item_sort_name)).setText(data.getName());
    }
}
