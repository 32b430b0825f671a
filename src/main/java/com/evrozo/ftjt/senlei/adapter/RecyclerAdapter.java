/*
 * Shows a course catalogue as a RecyclerView of chapters. Each row has a title and a checkbox that
 * shows or hides a nested RecyclerView, which lists the chapter's children through
 * RecyclerTwoAdapter. Each holder builds its own child adapter and layout manager.
 */
package com.evrozo.ftjt.senlei.adapter;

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

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.senlei.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    List<LessonDetailsFourInfo> list = new ArrayList<>();
    
    public RecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends to the current chapters instead of replacing them, and sends no change
        // notification.
        this.mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Together with getItemViewType returning the position, this keeps a row's holder from
        // being handed to another position, so each row keeps its own checkbox and nested list.
        holder.setIsRecyclable(false);

        holder.title.setText(mList.get(position).getName());
        // Every bind starts with the checkbox unchecked. It is reset before the new listener is
        // attached, so the reset does not go through that listener.
        holder.down.setChecked(false);
        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==", "" + isChecked);
                    if (!isChecked) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A chapter with no children leaves the nested list without an adapter. Otherwise the
            // children are copied into the list field, after it is cleared, and given to this
            // row's child adapter. getChild() must not return null.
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
        RecyclerTwoAdapter adapter;
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder gets a vertical LinearLayoutManager and its own child adapter, made once
            // here rather than on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder runs for each row instead of
        // reusing a holder made for another row.
        return position;
    }
}
