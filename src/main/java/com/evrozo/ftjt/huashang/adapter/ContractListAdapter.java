/*
 * Shows contracts as rows with a name and a button. The button opens QuestionWebActivity with the
 * row's order id, and it is hidden for signed rows. A view is inflated once, its two child views
 * are cached in a Holder on the tag, and reused views are rebound for the current position.
 */
package com.evrozo.ftjt.huashang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.QuestionWebActivity;
import com.evrozo.ftjt.huashang.model.ContractListInfo;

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
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // New views get a Holder; reused views bring theirs back from the tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_contract, viewGroup, false);
            holder.contract_item_tv = view.findViewById(R.id.contract_item_tv);
            holder.contract_item_button = view.findViewById(R.id.contract_item_button);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.contract_item_tv.setText(list.get(i).getName());
        // A fresh listener is set on every bind, so a reused button refers to the current position
        // i rather than the row it was created for. The listener reads list.get(i) at click time,
        // so it uses whatever item is at i then.
        holder.contract_item_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("===oid", list.get(i).getOid() + "");
                Intent intent = new Intent(context, QuestionWebActivity.class);
                intent.putExtra("order_id", list.get(i).getOid() + "");
                intent.putExtra("web_url", "1");
                context.startActivity(intent);
            }
        });

        // Signed rows use INVISIBLE rather than GONE, so the button keeps its space and the row
        // layout does not shift.
        if (list.get(i).getIs_sign() == 1) {
            Log.e("===" + list.get(i).getOid(), "/" + list.get(i).getIs_sign() + "/" + i);
            holder.contract_item_button.setVisibility(View.INVISIBLE);
        } else {
            // 复用的view可能之前被隐藏
            holder.contract_item_button.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class Holder {
        TextView contract_item_tv;
        Button contract_item_button;
    }
}
