/*
 * Lists contract entries by name, one per row, with a button that opens QuestionWebActivity for
 * that entry's oid; the button is hidden for entries whose is_sign is 1. Rows reuse views through
 * a Holder stored in the view's tag.
 */
package com.evrozo.ftjt.ghjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.QuestionWebActivity;
import com.evrozo.ftjt.ghjt.model.ContractListInfo;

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
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A Holder is created only when a row is inflated, and it is kept as the view's tag so
        // that recycled rows skip the findViewById lookups.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = (Button) view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // The listener is replaced on every bind because a recycled view now stands for a
        // different position; the click reads the entry's oid at click time and passes it as the
        // string extra "order_id", together with the fixed "web_url" value "1".
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid", String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id", String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });
        // INVISIBLE keeps the button's space, so signed rows keep the same layout; the else branch
        // makes the button visible again on a recycled row that was hidden before.
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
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
