/*
 * Lists contracts by name, with a button that opens QuestionWebActivity for an unsigned contract.
 * Rows reuse a `Holder` kept in the view tag. Each bind sets the label, replaces the click
 * listener so it refers to the current position, and shows or hides the button using the item's
 * signed flag.
 */
package com.evrozo.ftjt.xinzhiyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.QuestionWebActivity;
import com.evrozo.ftjt.xinzhiyu.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {

    private List<ContractListInfo.DataBean> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public ContractListAdapter(Context context,List<ContractListInfo.DataBean> list){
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
        // Returns 0 when the list is null, so a null list simply shows no rows.
        return list == null ? 0 : list.size() ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // New rows are inflated and cache their views in a `Holder` stored as the tag. Recycled
        // rows get the `Holder` back from the tag and skip `findViewById`.
        if (convertView == null){

            holder = new Holder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract,parent,false);

            holder.contract_item_tv = (TextView)convertView.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button)convertView.findViewById(R.id.contract_item_button);

            convertView.setTag(holder);
        } else {

            holder = (Holder)convertView.getTag();

        }

        holder.contract_item_tv.setText(list.get(position).getName());

        // A new listener is set on every bind. A recycled row therefore opens the contract at its
        // current position and not the one it showed before.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("===oid", String.valueOf(list.get(position).getOid()));

                Intent intent = new Intent(context,QuestionWebActivity.class);
                // The order id is passed as a String together with a fixed "web_url" of "1". Both
                // are read as extras by QuestionWebActivity.
                intent.putExtra("order_id",String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });

        // `is_sign` of 1 hides the button with INVISIBLE, which keeps its space so row layout does
        // not shift. Any other value shows it. Both branches must be set because rows are
        // recycled.
        if (list.get(position).getIs_sign()==1){

            Log.e("==="+list.get(position).getOid(),"/"+list.get(position).getIs_sign()+"/"+position);

            holder.contract_item_button.setVisibility(View.INVISIBLE);

        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }




        return convertView;
    }

    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }

}
