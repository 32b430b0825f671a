/*
 * Shows contracts as rows, each with a name and a button that opens QuestionWebActivity for that
 * contract's oid. The button is hidden for contracts whose is_sign is 1. Rows reuse their child
 * views through a Holder kept in the view tag.
 */
package com.evrozo.ftjt.shengsen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.QuestionWebActivity;
import com.evrozo.ftjt.shengsen.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ContractListInfo.DataBean> list;


    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list){
        this.context = context;
        this.list = list;
        this.layoutInflater= LayoutInflater.from(context);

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
        // A null list shows as no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row looks up its children once and stores them in the tag; a reused row reads them
        // back from the tag.
        Holder holder = null;
        if (view == null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A fresh listener is set on every bind, so a reused button captures the current position
        // i and not the one it was built for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The oid is passed as a string under order_id, and web_url is always the string
                // "1".
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        // INVISIBLE keeps the button's space in the row, so signed and unsigned rows keep the same
        // layout.
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            // recycled rows may still carry the hidden state of a signed contract
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }


        return view;
    }

  class Holder {
    TextView contract_item_tv;
    Button contract_item_button;
  }
}
