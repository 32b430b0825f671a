/*
 * Shows one row per contract with its name and a button that opens QuestionWebActivity for that
 * contract's order id, hiding the button when is_sign is 1. Rows are recycled through a Holder
 * stored in the view tag, and each bind resets the text, click listener and button visibility, so
 * nothing carries over from a recycled row.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.model.ContractListInfo;

import java.util.List;

/**
 * 合同列表
 */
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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem and getView index list directly, which ListView
        // does only for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new ContractListAdapter.Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (ContractListAdapter.Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener replaces the old one on every bind, so a recycled button opens the
        // contract now at position i.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("===oid",list.get(i).getOid()+"");
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // Both extras are sent as strings: the order id through string concatenation and
                // web_url as the constant "1".
                intent.putExtra("order_id",list.get(i).getOid()+"");
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            // INVISIBLE rather than GONE, so the row keeps the button's space and has the same
            // layout for signed and unsigned contracts.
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
