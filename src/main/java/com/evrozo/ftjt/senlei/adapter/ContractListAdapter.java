/*
 * Lists contracts in a ListView. Each row shows a contract name and a button that opens
 * QuestionWebActivity for that contract's order id, and the button is hidden once the contract is
 * signed. Rows reuse their inflated view through a Holder kept in the view's tag.
 */
package com.evrozo.ftjt.senlei.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.QuestionWebActivity;
import com.evrozo.ftjt.senlei.model.ContractListInfo;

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
        // A null list counts as empty, so the ListView can be given this adapter before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A recycled row keeps its Holder in the tag, so findViewById runs only when a row is
        // first inflated.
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
        // The listener is set on every bind because a recycled button still holds the listener of
        // the row it showed before. The final i makes the click read the contract at this row.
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

        // An is_sign of 1 hides the button with INVISIBLE, which keeps its space so the name does
        // not shift. Any other value shows the button again, which a recycled row that was hidden
        // before needs.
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
