/*
 * Shows one row per contract with its name and a button that opens QuestionWebActivity for that
 * contract's oid. Row views are reused through a Holder stored as the view tag, and the button is
 * hidden when the contract is marked signed.
 */
package com.evrozo.ftjt.hdjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hdjy.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ContractListInfo.DataBean> list;
    private LayoutInflater layoutInflater;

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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // New rows inflate item_contract and cache their two views in the tag; recycled rows read
        // them back instead of searching the view tree again.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();

        }
        holder.contract_item_tv.setText(list.get(i).getName());

        // The listener is replaced on every bind, so a recycled button captures the current
        // position i and not the one it was first built for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===oid", String.valueOf(list.get(i).getOid()));
                // QuestionWebActivity receives the oid as a string under order_id, together with
                // web_url set to "1".
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id", String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);

            }
        });

        // is_sign 1 uses INVISIBLE rather than GONE, so the row keeps the button's space. Any
        // other value shows the button again, which matters for recycled rows that were hidden at
        // an earlier bind.
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);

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
