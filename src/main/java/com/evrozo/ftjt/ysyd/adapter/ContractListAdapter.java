/*
 * Lists contracts, one row per item, showing the item's name and a button. The button opens
 * QuestionWebActivity with the item's oid as "order_id" and "web_url" set to "1". Rows are
 * recycled through a Holder stored in the view tag. An item whose is_sign is 1 hides the button
 * but keeps its space in the row.
 */
package com.evrozo.ftjt.ysyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.QuestionWebActivity;
import com.evrozo.ftjt.ysyd.model.ContractListInfo;

import java.util.List;

/**
 * 描述： 合同页面适配器
 **/

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ContractListInfo.DataBean> list;
    private LayoutInflater layoutInflater;

    /**
     * The list is kept by reference; a null list gives zero rows.
     */
    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row gets a Holder caching its two child views, and recycled rows fetch it back
        // from the tag, so findViewById runs once per row view.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(position).getName());
        // The listener is replaced on every bind, so a recycled row opens the item now at this
        // position rather than the one it showed before.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid", String.valueOf(list.get(position).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id", String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        // Both branches set visibility, so a recycled row never keeps the previous item's state.
        // INVISIBLE leaves the button's space in the layout, unlike GONE.
        if (list.get(position).getIs_sign() == 1) {
            Log.e("===" + list.get(position).getOid(), "/" + list.get(position).getIs_sign() + "/" + position);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
