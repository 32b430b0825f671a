/*
 * Shows a catalog of second-level entries. Each row has a title and a checkbox that shows or hides
 * a nested RecyclerView of the entry's children, which are displayed by RecyclerTwoAdapter. Each
 * holder builds its own nested layout manager and adapter once. Holders are marked not recyclable,
 * and each position reports its own view type, so rows are not shared between positions.
 */
package com.evrozo.ftjt.ysyd.adapter;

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

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.ysyd.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    Context mContext;
    /**
     * Grows with each setList call and backs the row count.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * A single scratch list, cleared and refilled for each row that has children before being
     * passed to that row's nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each entry twice.
     * No change notification is sent from here.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> mList) {
        this.mList.addAll(mList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Together with getItemViewType returning position, this keeps each holder tied to one
        // row.
        holder.setIsRecyclable(false);//防止复用
        holder.title.setText(mList.get(position).getName());
        // The reset happens before this bind's listener is attached, so it is not reported through
        // that listener.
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
            // getChild must be non-null. A row with 0 children gets no nested adapter, so its
            // nested list stays empty.
            if (mList.get(position).getChild().size() > 0) {//此二级目录有三级目录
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
        // Every position gets a distinct view type, so the RecyclerView never offers one row's
        // holder to another position.
        return position;
    }

    // 条目包含的ITEM类
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        /**
         * Finds the row views, gives the nested RecyclerView a vertical LinearLayoutManager, and
         * creates its RecyclerTwoAdapter once per holder.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = (View) itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
