/*
 * Two-level catalogue list. Each row shows a LessonDetailsThreeInfo name and a checkbox. A nested
 * RecyclerView with its own RecyclerTwoAdapter lists that row's child LessonDetailsFourInfo items.
 * Checking the box shows the nested list and unchecking it hides it. Each bind first sets the box
 * to unchecked.
 */
package com.evrozo.ftjt.ywjy.adapter;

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

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.ywjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<LessonDetailsThreeInfo>();
    /**
     * Shared across rows. Each bind of a row with children clears this buffer and loads that row's
     * children before handing it to the row's nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<LessonDetailsFourInfo>();
    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, and does not notify. New items appear only once the caller
     * attaches the adapter or notifies it.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list){
        mList.addAll(list);
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Marking holders as not recyclable stops a row's nested adapter and checkbox state from
        // being moved to another position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // The check is cleared while the listener from a previous bind, if any, is still attached.
        // A box that was checked therefore hides its nested list here before the new listener
        // replaces the old one.
        holder.down.setChecked(false);
        if (mList!=null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==",""+isChecked);
                    if (!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else{
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Rows with no children get no nested adapter set during this bind.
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

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckBox down;
        RecyclerView recyclerView;
        View layout;
        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = itemView.findViewById(R.id.down_up_img);
            title =  itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView =  itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder creates its own layout manager and nested adapter once, in this
            // constructor. LinearLayoutManager lays items out vertically by default.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
