/*
 * Shows a catalog of chapters. Each row has a title, a checkbox that expands or collapses a nested
 * RecyclerView, and that nested list, filled from the chapter's children through a
 * RecyclerTwoAdapter that each holder creates. Rows are never recycled across positions, because
 * each position reports its own view type and every holder is marked non-recyclable.
 */
package com.evrozo.ftjt.test.adapter;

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

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.test.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment_two_catalog 对应的adapter
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * One list reused for every row: it is cleared and refilled with the bound row's children
     * before being passed to that row's child adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();
    Context mContext;

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the chapters already held instead of replacing them, and calls no notify method.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> mList) {
        this.mList.addAll(mList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final RecyclerAdapter.RecyclerViewHolder holder = new RecyclerAdapter.RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_two_catalog, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        holder.setIsRecyclable(false);//解决位置错乱的
        holder.title.setText(mList.get(position).getName());
        // Runs before the listener is attached, so this reset does not change the nested list's
        // visibility.
        holder.down.setChecked(false);//恢复原来位置效果
        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==",""+isChecked);
                    // Unchecked hides the nested list and checked shows it; until the first
                    // change, its visibility is whatever the layout sets.
                    if (isChecked == false) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A chapter with no children leaves the nested list without an adapter.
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
        // Returning the position makes every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(View view) {
            super(view);
            down = view.findViewById(R.id.down_up_img);
            title = view.findViewById(R.id.catalog_title_tv);
            layout = view.findViewById(R.id.fragment_catalog);
            recyclerView = view.findViewById(R.id.catalog_recycler_view);
            // Each holder gets its own vertical layout manager and child adapter, created once
            // here and reused on each bind of that holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
