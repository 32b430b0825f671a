/*
 * Shows each contract's name in a row with a sign button. The button opens QuestionWebActivity
 * with the contract's oid as "order_id" and "web_url" set to "1", and it is hidden once is_sign
 * equals 1. Rows reuse their views through a Holder stored as the view's tag.
 */
package com.evrozo.ftjt.zswd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.QuestionWebActivity;
import com.evrozo.ftjt.zswd.model.ContractListInfo;

import java.util.List;

/**
 * 合同列表的适配器
 */

public class ContractListAdapter extends android.widget.BaseAdapter{
    private List<ContractListInfo.DataBean> list ;
    private Context context;
    private  LayoutInflater layoutInflater;
    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list){
        this.context = context ;
        this.list = list ;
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
        // A null list counts as zero rows.
        return list==null?0:list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        // On the first use of a row view, the text and button are found once and kept in the tag,
        // so recycled rows skip findViewById.
        if(view==null){
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_contract,viewGroup,false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        //同意合同点击事件
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid",String.valueOf(list.get(i).getOid()));
                // The listener is replaced on every bind and captures this call's i, so a recycled
                // button always opens the contract now shown in its row.
                Intent intent = new Intent(context, QuestionWebActivity.class);
                // The oid is sent as text, for example oid 42 becomes "42".
                intent.putExtra("order_id",String.valueOf(list.get(i).getOid()));//订单号
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        //是否签署合同判断
        if (list.get(i).getIs_sign()==1) // 1为已签
        {
            Log.e("==="+list.get(i).getOid(),"/" + list.get(i).getIs_sign()+"/"+i);
            // INVISIBLE keeps the button's space, so signed and unsigned rows keep the same
            // layout; both branches set visibility because a recycled view may still carry the
            // other state.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches the two row views; there is one instance per inflated row.
     */
    class Holder{
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
