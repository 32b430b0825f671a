/*
 * Shows a two-level catalog in a RecyclerView. Each top-level row has a title, a checkbox that
 * shows or hides a nested RecyclerView, and that nested list filled with the row's children
 * through a RecyclerTwoAdapter made per holder. Rows are never recycled, because each position
 * reports its own view type and each holder is marked non-recyclable.
 */
package com.evrozo.ftjt.cdjy.adapter;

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

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.cdjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    /**
     * Top-level entries; setList() appends to this list and getItemCount() reads its size.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<LessonDetailsThreeInfo>();
    /**
     * One list object is shared by all rows: each bind clears it and refills it with that row's
     * children before handing it to the row's child adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<LessonDetailsFourInfo>();
    Context mContext;


    public RecyclerAdapter(Context context) {
        mContext = context;

    }

    /**
     * Appends to the current entries rather than replacing them, and sends no change notification
     * itself.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        mList.addAll(list);

    }

    @Override
    public RecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerAdapter.RecyclerViewHolder holder, int position) {
        holder.setIsRecyclable(false);

        holder.title.setText(mList.get(position).getName());
        // Each bind resets the checkbox to unchecked; the nested list's visibility changes only in
        // the listener below.
        holder.down.setChecked(false);
        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==", isChecked + "");
                    if (!isChecked) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            //二级目录的个数
            if (mList.get(position).getChild().size() > 0) {
                // Rows with no children never get an adapter on their nested RecyclerView.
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
        // Returning the position gives every row a distinct view type, so no holder is shared
        // between positions.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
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
            //在item里初始化二级列表
            recyclerView = itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder gets its own layout manager and child adapter, created once when the
            // holder is built.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);


        }
    }


}
