/*
 * Binds contract rows, each with a name and a button that opens QuestionWebActivity for that
 * contract's order id. Row views are recycled through a Holder stored as the view's tag, so every
 * bind must set the text, the click listener and the button visibility again. Signed contracts
 * (is_sign 1) keep their row but hide the button.
 */
package com.evrozo.ftjt.qcjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.QuestionWebActivity;
import com.evrozo.ftjt.qcjy.model.ContractListInfo;

import java.util.List;

public class ContractListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ContractListInfo.DataBean> list;

    public ContractListAdapter(Context context, List<ContractListInfo.DataBean> list) {
        this.context=context;
        this.list=list;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView assume the list is non-null.
        return list==null?0:list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            // First use of this row view: the two children are looked up once and kept in the tag
            // for later binds.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_contract,parent,false);
            holder.contract_item_tv=(TextView)convertView.findViewById(R.id.contract_item_tv);
            holder.contract_item_button=(Button)convertView.findViewById(R.id.contract_item_button);
            convertView.setTag(holder);
        }else {
            holder=(Holder)convertView.getTag();
        }
        holder.contract_item_tv.setText(list.get(position).getName());
        // A new listener replaces the one from the row's previous position. It reads list at click
        // time, so it uses whatever item sits at that position then.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("===oid", String.valueOf(list.get(position).getOid()));
                Intent intent=new Intent(context, QuestionWebActivity.class);
                // The oid is sent as a string extra named order_id, with web_url fixed to "1".
                intent.putExtra("order_id",String.valueOf(list.get(position).getOid()));
                intent.putExtra("web_url","1");
                context.startActivity(intent);
            }
        });
        if (list.get(position).getIs_sign()==1)
        {
            Log.e("==="+list.get(position).getOid(),"/"+list.get(position).getIs_sign()+"/"+position);
            // INVISIBLE rather than GONE keeps the button's space, so signed and unsigned rows
            // line up.
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        }
        else
        {
            // recycled rows may still have the button hidden
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder{
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
