/*
 * Shows contract entries in a ListView, each row with its name and a button that opens
 * QuestionWebActivity for that entry's order. The button is hidden once the entry's sign flag is
 * 1. Rows are recycled through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.cdjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.cdjy.model.ContractListInfo;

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
    public Object getItem(int i) {
        return list.get(i);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        // Fresh rows look up both child views once and cache them in the tag; recycled rows read
        // them back.
        if (view == null) {
            holder=new Holder();
            view= LayoutInflater.from(context).inflate(R.layout.item_contract,viewGroup,false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder= (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener is set on every bind, so a recycled button opens the row it now shows;
        // the entry is read from the list at click time.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid", String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The oid is passed as a String under "order_id", and "web_url" is always "1".
                intent.putExtra("order_id", String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });

        //0是未签约  1是已签约
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            // INVISIBLE keeps the button's space in the row, so signed and unsigned rows keep the
            // same layout.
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
