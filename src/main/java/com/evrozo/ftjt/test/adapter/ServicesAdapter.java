/*
 * A plain ListView adapter over a list it does not copy: each row shows one staff member's
 * nickname, and row views are reused when the list passes one back.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.ServicesInfo;

import java.util.List;

/**
 * The rows of the service staff list, one nickname each.
 */
public class ServicesAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Held as given; getCount and getView read it directly, so it must be non-null.
     */
    private List<ServicesInfo.DataBean> datas;

    public ServicesAdapter(Context context, List<ServicesInfo.DataBean> datas) {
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
        // The position doubles as the id, so ids follow places in the list, not particular staff
        // members.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a first-time row is inflated.
        if (convertView == null) {
            // Inflated with no parent, so the layout's root size settings are not applied from a
            // parent.
            convertView = View.inflate(context, R.layout.item_services, null);
        }
        // Looked up on each call, as no holder is kept on the row.
        TextView item_services_tv_name = (TextView) convertView.findViewById(R.id.item_services_tv_name);
        item_services_tv_name.setText(datas.get(position).getNickname());
        return convertView;
    }
}
