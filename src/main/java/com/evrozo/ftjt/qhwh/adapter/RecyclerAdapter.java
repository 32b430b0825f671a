/*
 * Shows a catalogue of sections from mList, each row with a title, a check box and a nested
 * RecyclerView of the section's children drawn by RecyclerTwoAdapter. Checking the box shows the
 * nested list and unchecking hides it, and each bind sets the box to unchecked. setList appends
 * sections and does not notify the adapter itself.
 */
package com.evrozo.ftjt.qhwh.adapter;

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

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.qhwh.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * Scratch list shared by all rows. Each bind clears it and copies the current section's
     * children into it before passing it to that row's inner adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Adds to the existing items, so calling it twice with the same list doubles the entries.
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Holders are marked non-recyclable, so RecyclerView does not hand this row's views to
        // another position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // setChecked(false) runs before the new listener is attached. The listener then drives the
        // nested list's visibility on later toggles.
        holder.down.setChecked(false);
        if (mList!= null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("==checked==",""+b);
                    if (!b){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // getChild() must not be null. A section with no children leaves the inner
            // RecyclerView without an adapter.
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
        // Returning the position gives each row its own view type, so no two positions share a
        // holder type.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        RecyclerTwoAdapter adapter;
        View layout;
        RecyclerView recyclerView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            // Each row's nested list gets its own vertical LinearLayoutManager and inner adapter
            // once, when the holder is created.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
