/*
 * Shows contracts as rows that pair a name with a button. The button opens QuestionWebActivity for
 * that contract's oid and is hidden once is_sign is 1. Row views are reused through a Holder kept
 * as each row's tag.
 */
package com.evrozo.ftjt.jfjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.jfjy.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ContractListInfo.DataBean> list;
    private Context context;

    public  ContractListAdapter(Context context,List<ContractListInfo.DataBean> list)
    {
        this.context=context;
        this.list=list;
        layoutInflater= LayoutInflater.from(context);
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
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A Holder is created only with a freshly inflated row, and recycled rows get theirs back
        // from the tag, so findViewById runs once per view.
        if (view==null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener replaces the old one on every bind, so a recycled button always opens the
        // contract its row now shows. The intent carries the oid as text under order_id and the
        // fixed value "1" under web_url.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i1 = i;
                Log.e("===oid", String.valueOf(list.get(i1).getOid()));

                Intent intent =new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id",String.valueOf(list.get(i1).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });

        // Both branches set visibility, because a recycled row may arrive with its button hidden
        // by an earlier signed contract. INVISIBLE keeps the button's space in the layout.
        if (list.get(i).getIs_sign()==1){
            Log.e("===" + list.get(i).getOid(), "/"+list.get(i).getIs_sign()+"/"+i);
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
