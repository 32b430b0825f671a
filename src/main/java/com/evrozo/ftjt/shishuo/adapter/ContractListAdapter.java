/*
 * Shows contract entries as a name and a button. The button opens QuestionWebActivity with the
 * entry's oid as "order_id" and "1" as "web_url". Rows keep a Holder in the view tag, so child
 * lookups happen only when a row is first inflated. Entries whose is_sign equals 1 hide the button
 * but keep its space.
 */
package com.evrozo.ftjt.shishuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.QuestionWebActivity;
import com.evrozo.ftjt.shishuo.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ContractListInfo.DataBean> list;
    private LayoutInflater layoutInflater;

    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list) {
        this.context=context;
        this.list=list;
        this.layoutInflater=LayoutInflater.from(context);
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
        int count = 0;
        // A null list counts as 0 rows, so the adapter can be attached before data arrives.
        if(list != null){
            count = list.size();
        }
        return count;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if(view==null){
            holder = new Holder();
            // Inflating against the parent with attachToRoot false applies the XML layout params
            // without adding the view twice.
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv=view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button=view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener is attached on every bind, so a recycled button always uses the current
        // position i and not the position it was created for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id", String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        if(list.get(i).getIs_sign()==1){
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the button
            // shows. The else branch has to restore visibility because a recycled row may bring a
            // hidden button.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        }else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }


    class Holder{
        Button contract_item_button;
        TextView contract_item_tv;
    }

}
