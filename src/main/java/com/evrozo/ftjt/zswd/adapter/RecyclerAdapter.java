/*
 * Two-level catalog. Each row shows a first-level entry's name with a checkbox that expands or
 * collapses a nested RecyclerView, which lists that entry's children through a RecyclerTwoAdapter.
 * Every position is its own view type and each holder is marked non-recyclable, so each row gets
 * its own holder, child list and child adapter.
 */
package com.evrozo.ftjt.zswd.adapter;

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

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.zswd.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * one - 课程详情 - 目录 - 一级目录
 */

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    ArrayList<LessonDetailsThreeInfo> mList;
    Context mContext;
    /**
     * Scratch list reused across binds: it is cleared and refilled with each row's children before
     * being handed to that row's child adapter, so every child adapter receives this same object.
     */
    List<LessonDetailsFourInfo> list;

    public RecyclerAdapter (Context context) {
        mList = new ArrayList<>();
        list = new ArrayList<>();
        mContext = context;
    }

    /**
     * Appends rather than replaces, and does not notify, so the caller must call a notify method
     * for the new rows to appear.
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
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        //防止Item复用的显示操作，设置setIsRecyclable(false);解决
        holder.setIsRecyclable(false);
        // Final copy of the position, read inside the bind below.
        final int i = position;
        //获取标题
        holder.title.setText(mList.get(position).getName());
        //初始按钮为未选中状态
        holder.down.setChecked(false);
        //判断一级目录是否有数据
        if (mList != null) {
            //设置展开点击事件
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("==checked==", b + "");
                    // Checked shows the child list and unchecked hides it; the visibility changes
                    // only when the box is toggled, not at bind time.
                    if (!b) {
                        //不展开二级目录
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        //展开二级目录
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            //判断二级目录的集合大小

            if (mList.get(i).getChild().size() > 0) {
                // Only rows with children get a child adapter; a row with an empty child list
                // leaves its nested RecyclerView without one.
                list.clear();
                list.addAll(mList.get(i).getChild());
                //将二级目录的集合传递过去
                holder.adapter.setList(list);
                //为二级目录设置适配器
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
        // Returning the position makes every row a distinct view type, so onCreateViewHolder runs
        // for each position and holders are never shared between rows.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View layout;
        CheckBox down;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        /**
         * Each holder builds its own linear layout manager and child adapter once, when the row is
         * inflated.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = itemView.findViewById(R.id.down_up_img);
            title = itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = itemView.findViewById(R.id.catalog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
