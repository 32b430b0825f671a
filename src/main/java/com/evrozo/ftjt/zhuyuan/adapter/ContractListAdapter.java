/*
 * Lists contract entries, each row showing the entry's name and a button that opens
 * QuestionWebActivity with the entry's oid as "order_id" and "web_url" set to "1". Rows cache
 * their views in a Holder stored in the view tag. The button is made invisible when is_sign equals
 * 1 and visible for any other value.
 */
package com.evrozo.ftjt.zhuyuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.QuestionWebActivity;
import com.evrozo.ftjt.zhuyuan.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ContractListInfo.DataBean> list;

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
        // A null list is treated as zero rows, so getItem and getView are never reached with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            // Passing the parent with attachToRoot false keeps the item layout's own layout params
            // without adding the view to the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_contract, viewGroup, false);

            holder.contract_item_tv = (TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A new listener is set on each bind, replacing the one left from the row's earlier
        // position; the final i captures this row's position.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===oid", String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });

        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            // INVISIBLE keeps the button's space, so signed and unsigned rows keep the same
            // layout.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            // 复用的 View 可能之前被隐藏
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class Holder {

         TextView contract_item_tv ;
         Button contract_item_button ;
    }
}
