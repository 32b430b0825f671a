/*
 * Expandable catalog in which each row shows a section title and a checkbox that shows or hides a
 * nested RecyclerView of that section's children. Each view holder owns its own RecyclerTwoAdapter
 * and LinearLayoutManager. onBindViewHolder fills the nested adapter from the section's child list
 * through the shared list field. getItemViewType returns the position and bound holders are marked
 * non-recyclable, so holders are not reused across positions.
 */
package com.evrozo.ftjt.huashang.adapter;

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

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.huashang.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * Scratch list reused on every bind: it is cleared and refilled with the current section's
     * children, then passed to that holder's nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }


    /**
     * Appends rather than replaces and does not notify, so the caller must call
     * notifyDataSetChanged or set the list before attaching the adapter.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Together with the per-position view types, this keeps each position bound to its own
        // holder.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Each bind resets the checkbox to unchecked before this bind's listener is attached.
        holder.down.setChecked(false);
        if (mList != null){
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==",isChecked+"");
                    if (!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Sections with no children leave the nested RecyclerView without an adapter;
            // getChild() must be non-null here.
            if (mList.get(position).getChild().size() > 0){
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
        // Makes each row its own view type, so no holder created for one position is offered to
        // another.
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

            down = itemView.findViewById(R.id.down_up_img);
            title = itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = itemView.findViewById(R.id.catalog_recycler_view);
            // The layout manager and nested adapter are created once per holder, at construction.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
