/*
 * Lists contracts in a ListView, one row per entry with its name and a button that opens
 * QuestionWebActivity for that contract's order id. The button is hidden once the entry's sign
 * flag equals 1. Rows keep their child views in a Holder stored as the view tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.evrozo.ftjt.hhhy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.QuestionWebActivity;
import com.evrozo.ftjt.hhhy.model.ContractListInfo;

import java.util.List;

//合同列表适配器

public class ContractListAdapter extends android.widget.BaseAdapter {
    private List<ContractListInfo.DataBean> list;
    private Context context;


    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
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

    private LayoutInflater layoutInflater;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means the list has no row to recycle, so a new one is inflated and its
        // Holder is created. Otherwise the Holder saved in the tag is reused.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract,viewGroup,false);
            holder.contract_item_tv=(TextView) view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button=(Button)view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();

        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // The listener is replaced on every bind. A recycled button therefore opens the entry now
        // at position i, not the entry the row was first made for.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                Intent intent=new Intent(context, QuestionWebActivity.class);
                // The order id is sent as a String, and the web_url extra is always the fixed
                // value "1".
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        //显示时判断状态
        if(list.get(i).getIs_sign()==1){
            Log.e("==="+list.get(i).getOid(),"/"+list.get(i).getIs_sign()+"/"+i);
            // INVISIBLE rather than GONE keeps the space the button takes in the row.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }


    class Holder {
        TextView contract_item_tv;//姓名
        Button contract_item_button;//签约/查看
    }
}
