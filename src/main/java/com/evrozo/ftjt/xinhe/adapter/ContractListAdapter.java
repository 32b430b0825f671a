/*
 * Shows one row per contract: its name and a button that opens QuestionWebActivity for that
 * contract's order id. Rows are recycled through a Holder stored as the view tag. Each bind
 * rewrites the text, the click listener and the button visibility, so a reused row keeps nothing
 * from its earlier position.
 */
package com.evrozo.ftjt.xinhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.QuestionWebActivity;
import com.evrozo.ftjt.xinhe.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {

    private List<ContractListInfo.DataBean> list;
    private Context context;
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Inflated against the parent without attaching, so the XML root's height applies.
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener replaces the row's previous one on each bind. It captures i, so a click
        // reads the order id of the row's current position.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The order id is passed as a string through String.valueOf, whatever numeric type
                // getOid returns.
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        // is_sign equal to 1 hides the button but keeps its space. Any other value shows it. The
        // else branch is needed because a recycled row may arrive with the button hidden.
        if (list.get(i).getIs_sign() == 1){
            Log.e("===" + list.get(i).getOid(),"/" + list.get(i).getIs_sign() + "/" + i);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * Caches the two child views, so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
