/*
 * Two-level catalogue in which each row shows a chapter title and a check box above a nested
 * RecyclerView of that chapter's children, driven by RecyclerTwoAdapter. Ticking the box shows the
 * nested list and unticking hides it, and every bind starts unticked. Chapters are added through
 * setList. Each position is its own view type and every holder is marked non-recyclable.
 */
package com.evrozo.ftjt.jfjy.adapter;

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

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.jfjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    /**
     * Chapters. setList appends to this list rather than replacing it.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    Context mContext;
    /**
     * One shared buffer, cleared and refilled for each chapter with children that is bound, then
     * handed to that row's nested adapter.
     */
    List<LessonDetailsFourInfo> list =new ArrayList<>();

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends without notifying, so new rows show only after notifyDataSetChanged or after the
     * adapter is set again.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // With recycling off and a distinct view type per position, each row keeps its own holder
        // and nested adapter instead of getting another row's.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // The box is unticked before this bind's listener is attached, so only a listener left on
        // the box by an earlier bind reacts to it.
        holder.down.setChecked(false);
        if (mList != null){
            holder.down.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==", isChecked+"");
                    if (!isChecked) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Only chapters with children touch the nested list, and getChild() must be non-null.
            // Binding a chapter with 3 children, for example, leaves the shared buffer holding
            // exactly those 3.
            if(mList.get(position).getChild().size()>0){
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
        // Returning the position makes every row its own view type, so a holder made for one
        // position is never offered to another.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;
        CheckBox down;

        /**
         * Each holder gets its own linear layout manager and RecyclerTwoAdapter. The adapter is
         * attached to the nested list only when a chapter with children is bound.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
