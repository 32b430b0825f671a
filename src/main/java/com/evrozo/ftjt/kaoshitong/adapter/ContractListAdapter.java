/*
 * Shows a list of contracts, one row each with its name and a button that opens
 * QuestionWebActivity for that contract's order. Rows reuse views through a Holder tag, and each
 * bind resets the button's listener and visibility to match the current item.
 */
package com.evrozo.ftjt.kaoshitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.QuestionWebActivity;
import com.evrozo.ftjt.kaoshitong.model.ContractListInfo;

import java.util.List;

/**
 * getCount is null-safe, but getItem and getView expect a non-null list.
 */
public class ContractListAdapter extends android.widget.BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ContractListInfo.DataBean> list;
    private Context context;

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
    public View getView(final int position, View view, ViewGroup parent) {
        // The Holder saved in the view's tag spares repeated findViewById calls when a row view is
        // recycled.
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // Inflated against the parent without attaching, so the XML root's height applies.
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(position).getName());
        // The listener is replaced on every bind, so a recycled row opens the order for its
        // current position and not the one it was first built for.
        holder.contract_item_button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===oid", String.valueOf(list.get(position).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The order id is sent as a String, and "web_url" is the fixed value "1";
                // QuestionWebActivity reads both.
                intent.putExtra("order_id", String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        // An is_sign of 1 hides the button but keeps its space (INVISIBLE); both branches set
        // visibility because a recycled row may still hold the state of an earlier item.
        if (list.get(position).getIs_sign() == 1) {
            Log.e("===" + list.get(position).getOid(), "/" + list.get(position).getIs_sign() + "/" + position);
            holder.contract_item_button.setVisibility(android.view.View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(android.view.View.VISIBLE);
        }
        return view;
    }

    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
