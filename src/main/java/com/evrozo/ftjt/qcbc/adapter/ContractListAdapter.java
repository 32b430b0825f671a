/*
 * Shows contracts in a ListView, one row per entry with its name and a button. Each row keeps a
 * holder in its view tag, so recycled rows skip the view lookups. The button opens
 * QuestionWebActivity for that entry's oid, and it is hidden for entries whose is_sign is 1.
 */
package com.evrozo.ftjt.qcbc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.QuestionWebActivity;
import com.evrozo.ftjt.qcbc.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {

    private List<ContractListInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public ContractListAdapter(Context cContext, List<ContractListInfo.DataBean> list) {
        context = cContext;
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
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
            holder.contract_item_tv = (TextView) convertView.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) convertView.findViewById(R.id.contract_item_button);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.contract_item_tv.setText(list.get(position).getName());
        // A new listener is attached on every bind, so a recycled row's button uses the position
        // the row shows now, not the position it was first inflated for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===oid", String.valueOf(list.get(position).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // order_id carries the oid as text, so oid 42 becomes "42"; web_url is always the
                // fixed value "1".
                intent.putExtra("order_id", String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        // INVISIBLE keeps the button's space, so signed and unsigned rows stay aligned. The else
        // branch is needed because a recycled row may come from a signed entry whose button was
        // hidden.
        if (list.get(position).getIs_sign() == 1) {
            Log.e("===" + list.get(position).getOid(), "/" + list.get(position).getIs_sign() + "/" + position);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's two views; it is stored with setTag when the row is inflated and read back
     * when the row is reused.
     */
    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
