/*
 * Shows one row per contract with the item's name and a button. The button opens
 * QuestionWebActivity with the item's oid as order_id and web_url set to "1". It is hidden when
 * is_sign is 1 and shown otherwise. A Holder stored in the row's tag caches the two child views,
 * so recycled rows skip findViewById.
 */
package com.evrozo.ftjt.ywjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.ywjy.model.ContractListInfo;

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

        // Recycled rows carry their Holder in the tag set below, so the inflate-and-find path runs
        // only once per row view.
        final Holder holder;

        if (view == null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract,viewGroup,false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());

        // A new listener is set on every bind. This way a recycled button opens the order for the
        // position it now shows, not the one it was first created for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });

        // INVISIBLE keeps the button's space in the row, so signed and unsigned rows lay out their
        // text the same way.
        if (list.get(i).getIs_sign() ==1)  {
            Log.e("==="+list.get(i).getOid() , "/" +list.get(i).getIs_sign()  +"/" +i);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            // 复用的view可能已被隐藏
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class Holder{
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
