/*
 * Lists contract entries by name, each row with a button that opens QuestionWebActivity for that
 * entry's order id. Rows reuse their inflated views through a Holder kept in the view tag, and the
 * button is hidden for entries already signed (is_sign 1).
 */
package com.evrozo.ftjt.qhwh.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.QuestionWebActivity;
import com.evrozo.ftjt.qhwh.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ContractListInfo.DataBean> list;
    private LayoutInflater layoutInflater;
    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }

    public ContractListAdapter(Context context, List<ContractListInfo.DataBean>  list) {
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
        // A null list gives an empty list rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // The listener is replaced on every bind, so a reused row always opens the order at its
        // current position i.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The order id is passed as a string extra, and web_url is set to the literal "1".
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        //已签约不显示签约按钮
        if(list.get(i).getIs_sign() == 1){
            Log.e("==="+list.get(i).getOid(),"/"+list.get(i).getIs_sign()+"/"+i);
            // INVISIBLE keeps the button's space, so signed and unsigned rows line up. Both
            // branches set visibility because a reused view may still carry the other state.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        }else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
