/*
 * Adapts a list of ButtonModel to an adapter view. Each cell is inflated from item_hot_type and
 * shows the model's name, and the model's own id serves as the item id.
 */
package com.evrozo.ftjt.test.tfadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.ButtonModel;

import java.util.List;

/**
 * The lesson type cells of the type choice grid, one name each.
 */
public class HotTypeAdapter extends BaseAdapter {

    private Context context;
    private List<ButtonModel> datas;

    public HotTypeAdapter(Context context, List<ButtonModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int pos) {
        return datas.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Item ids come from the model, so two models sharing an id give the same item id.
        return datas.get(pos).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given. Inflating with a null parent means the
        // layout's root parameters are not resolved against a parent.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_hot_type, null);
        }
        // Looked up on every call because no holder is kept. The text is always set, since a
        // reused cell still shows its previous name.
        TextView item_hot_type_tv = (TextView) convertView.findViewById(R.id.item_hot_type_tv);
        item_hot_type_tv.setText(datas.get(position).getName());
        return convertView;
    }
}
