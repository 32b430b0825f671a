/*
 * Shows a catalog of lesson sections in a RecyclerView. Each row has a title, a checkbox and a
 * nested RecyclerView of child items run by a RecyclerTwoAdapter. Checking the box shows the
 * nested list and unchecking hides it, and each bind unchecks the box. Each position is its own
 * view type and rows are marked non-recyclable, so holders are not shared between positions.
 */
package com.evrozo.ftjt.xinhe.adapter;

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

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.xinhe.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    /**
     * Section rows. setList() appends to this list, so calling it twice shows both batches.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * One scratch list shared by all rows. Each bind clears it and refills it with that row's
     * children before passing it to the row's nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();
    public RecyclerAdapter(Context context) {
        mContext = context;

    }
//填充内容

    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends only and sends no change notification.
        mList.addAll(list);


    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog,parent,false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Keeps holders out of the recycle pool, so a row's checkbox listener and nested adapter
        // never move to another position.
        holder.setIsRecyclable(false);

            holder.title.setText(mList.get(position).getName());
            // Called before the listener below is attached on this bind.
            holder.down.setChecked(false);

        if (mList!=null){
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==","" + isChecked);
                    if (!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else{
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Rows with no children skip the nested adapter setup. getChild() must be non-null
            // because size() is called on it.
            if (mList.get(position).getChild().size()>0){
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

        // Returning the position makes every row a distinct view type, so no holder is handed from
        // one position to another.
        return position;

    }

//创建Holder
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        View layout;
        CheckBox down;
        TextView title;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            // The nested layout manager and adapter are created once per holder, using the outer
            // adapter's context.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
