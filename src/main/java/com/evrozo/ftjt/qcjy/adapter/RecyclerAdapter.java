/*
 * Shows catalog sections, where each row has a title plus a toggle that shows or hides a nested
 * RecyclerView listing the section's children through RecyclerTwoAdapter. Each row gets its own
 * view type and is marked non-recyclable, so holders are not reused across sections. setList
 * appends without notifying, so callers must call notifyDataSetChanged themselves.
 */
package com.evrozo.ftjt.qcjy.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.qcjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList=new ArrayList<>();
    /**
     * A scratch list shared by all rows. On each bind it is cleared and refilled with one
     * section's children before being handed to that row's child adapter.
     */
    List<LessonDetailsFourInfo> list=new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.mContext=context;
    }
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends to the existing sections, so a second call adds entries instead of replacing
        // them.
        this.mList.addAll(list);
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Together with the per-position view type, this keeps a holder on one position along with
        // its nested adapter state.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Each bind starts the toggle unchecked, and the listener is set after this reset.
        holder.down.setChecked(false);
        if (mList!=null){
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==",""+isChecked);
                    if (!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // getChild() must be non-null. Sections with no children leave the nested RecyclerView
            // without an adapter.
            if (mList.get(position).getChild().size()>0){
                list.clear();
                list.addAll(mList.get(position).getChild());
                holder.adapter.setList(list);
                holder.recyclerView.setAdapter(holder.adapter);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct type; for example, 5 sections produce
        // 5 types.
        return position;
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            down=(CheckBox)itemView.findViewById(R.id.down_up_img);
            title=(TextView)itemView.findViewById(R.id.catalog_title_tv);
            layout=itemView.findViewById(R.id.fragment_catalog);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder builds its own layout manager and child adapter once, during
            // construction, and onBindViewHolder only feeds it data.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter=new RecyclerTwoAdapter(mContext);
        }
    }

}
