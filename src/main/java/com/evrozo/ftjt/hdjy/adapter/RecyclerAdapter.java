/*
 * Shows a lesson catalog as expandable sections. Each row carries a title, a CheckBox that shows
 * or hides a nested RecyclerView, and a RecyclerTwoAdapter filled with that section's children.
 * Sections are added through setList, and every holder builds its own nested layout manager and
 * adapter when it is created.
 */
package com.evrozo.ftjt.hdjy.adapter;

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

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.hdjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    Context mContext;
    /**
     * Sections in display order; getItemCount reads its size and setList appends to it.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * List refilled from a section's children just before it is handed to that row's nested
     * adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();


    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox down;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            // The nested list gets a vertical LinearLayoutManager once per holder; its adapter is
            // attached only at bind time.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }

    /**
     * Appends to the current sections rather than replacing them; nothing here notifies the
     * RecyclerView.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapter.RecyclerViewHolder holder, int position) {
        // Together with getItemViewType returning the position, this keeps each holder tied to one
        // row, so a nested list opened in one section is not carried into another.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Each bind resets the CheckBox to unchecked before the new listener is attached. Any
        // change this causes goes through the listener from the previous bind of this same holder.
        holder.down.setChecked(false);

        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Log.e("==checked==",isChecked+"");
                    if (!isChecked) {
                        holder.recyclerView.setVisibility(View.GONE);
                    }else{
                        holder.recyclerView.setVisibility(View.VISIBLE);

                    }
                }
            });
            // A section with no children gets no adapter on its nested list, so expanding it shows
            // nothing from this adapter.
            if (mList.get(position).getChild().size() > 0) {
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
        // Each position is its own view type, so RecyclerView never hands a holder made for one
        // position to another.
        return position;
    }
}
