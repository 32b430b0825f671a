/*
 * Shows a catalog of LessonDetailsThreeInfo sections. Each row has a title, a checkbox and a
 * nested RecyclerView listing the section's children through RecyclerTwoAdapter. Checking the box
 * shows the nested list and unchecking hides it, and every bind starts with the box unchecked.
 * setList() appends to mList without notifying, so a notify call is needed before the view shows
 * the added sections.
 */
package com.evrozo.ftjt.clrl.adapter;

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

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.clrl.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();

    /**
     * One buffer shared by every row. Each bind with children clears it, refills it with that
     * section's children and hands it to the row's nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(ArrayList<LessonDetailsThreeInfo> mList) {
        // Appends rather than replaces, so calling this twice with the same sections lists them
        // twice.
        this.mList.addAll(mList);
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder mViewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Holders are marked non-recyclable. Together with getItemViewType returning the position,
        // a holder is not handed to a different position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // The box is unchecked before this bind's listener is attached, so the reset does not run
        // the new listener.
        holder.down.setChecked(false);
        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==", "" + isChecked);
                    if (isChecked == false) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // getChild() must not be null. Sections with no children leave the nested RecyclerView
            // without a new adapter.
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
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;
        View layout;

        /**
         * The nested list's layout manager and its own RecyclerTwoAdapter are created once here,
         * and each bind only hands that adapter new data.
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
