/*
 * Shows a two-level lesson catalogue in a RecyclerView. Each row has a title and a CheckBox that
 * shows or hides a nested RecyclerView listing that row's children through a RecyclerTwoAdapter
 * the holder creates for itself. setList appends to mList without notifying, so new rows appear
 * only after the caller triggers a refresh. Every position gets its own view type and holders are
 * marked not recyclable, so each position keeps a holder of its own.
 */
package com.evrozo.ftjt.hhhy.adapter;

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

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.hhhy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    /**
     * Top-level entries. setList only ever appends to it.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * One list shared by all rows: each bind clears it and refills it with that row's children
     * before passing it to the row's nested adapter.
     */
    List<LessonDetailsFourInfo> list=new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends rather than replaces, and sends no change notification.
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Keeps this holder out of the recycled pool once it scrolls off, so it is not reused for
        // another position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Unchecked before the new listener is attached. A listener left on this holder from an
        // earlier bind would see this change.
        holder.down.setChecked(false);
        if (mList != null) {
            // The listener captures this holder, so toggling the box shows or hides only this
            // row's nested list.
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("==checked==",b+"");
                    if (!b) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Rows with no children skip this step and their nested RecyclerView gets no new
            // adapter in this bind.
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
        // Returning the position makes each row its own view type, so RecyclerView creates a
        // separate holder for every position instead of sharing holders between positions.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        /**
         * The nested list's layout manager and adapter are created once per holder, and every bind
         * reuses them.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter=new RecyclerTwoAdapter(mContext);
        }
    }
}
