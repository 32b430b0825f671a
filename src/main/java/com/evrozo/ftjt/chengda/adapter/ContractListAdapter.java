/*
 * ListView adapter that shows one row per contract, with its name and a button that opens
 * QuestionWebActivity, passing the contract's oid as the order_id extra and "1" as web_url. Rows
 * use a holder: a new row looks up its TextView and Button once and keeps them in the view tag,
 * and recycled rows reuse them. The button is hidden with INVISIBLE when getIs_sign() is 1 and
 * shown otherwise.
 */
package com.evrozo.ftjt.chengda.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.QuestionWebActivity;
import com.evrozo.ftjt.chengda.model.ContractListInfo;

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
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
            holder.contract_item_tv = (TextView) convertView.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) convertView.findViewById(R.id.contract_item_button);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.contract_item_tv.setText(list.get(position).getName());
        // A new listener is set on every bind and replaces the one left from the row's earlier
        // position, so a click always uses the position bound last.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid", String.valueOf(list.get(position).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // oid is sent as a string through String.valueOf.
                intent.putExtra("order_id", String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        // INVISIBLE keeps the button's space in the row, so signed and unsigned rows keep the same
        // layout.
        if (list.get(position).getIs_sign() == 1) {
            Log.e("===" + list.get(position).getOid(), "/" + list.get(position).getIs_sign() + "/" + position);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            // a recycled row may have hidden the button for a signed contract
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one row, stored as that row's tag.
     */
    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
