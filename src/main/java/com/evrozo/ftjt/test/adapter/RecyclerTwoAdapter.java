/*
 * Shows the videos of one catalogue chapter, each as a name and a duration, in a RecyclerView. The
 * list starts empty, and setList swaps in a fresh copy and redraws every row.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonDetailsFourInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录中一章的视频列表
 */
public class RecyclerTwoAdapter extends RecyclerView.Adapter<RecyclerTwoAdapter.ViewHolder> {
    /**
     * Starts empty rather than null, so getItemCount works before any setList.
     */
    private List<LessonDetailsFourInfo> list = new ArrayList<>();
    private Context context;

    public RecyclerTwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a copy: the caller refills the list it hands in for every chapter.
     */
    public void setList(List<LessonDetailsFourInfo> list) {
        // A null argument makes the ArrayList constructor throw a NullPointerException.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_catalog_child, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows only the name and duration of its item.
        holder.name.setText(list.get(position).getName());
        // Duration is already text and is shown as given, with no formatting.
        holder.duration.setText(list.get(position).getDuration());
    }

    @Override
    public int getItemCount() {
        // Counts the private copy, so later changes to the caller's list do not show until setList
        // runs again.
        return list.size();
    }

    /**
     * Keeps both text views so onBindViewHolder does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView duration;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_child_name);
            duration = view.findViewById(R.id.item_child_duration);
        }
    }
}
