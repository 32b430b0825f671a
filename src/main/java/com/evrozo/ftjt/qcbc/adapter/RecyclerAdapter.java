/*
 * Shows catalog sections as expandable rows, each with a title, a checkbox toggle and a nested
 * RecyclerView of its child entries driven by RecyclerTwoAdapter. Each holder builds its own
 * nested list with a linear layout and adapter; checking the box shows the nested list and
 * unchecking hides it. setList appends sections to the outer list, and each bind copies the
 * section's children through the shared list field into the holder's adapter.
 */
package com.evrozo.ftjt.qcbc.adapter;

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

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.qcbc.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList();
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends rather than replaces and does not notify, so callers must call notifyDataSetChanged
     * or a similar method afterwards; two calls with 3 sections each give 6 rows.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> mList) {
        this.mList.addAll(mList);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_two_catalog, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Marking the holder non-recyclable, together with one view type per position, keeps each
        // holder tied to a single position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // The box is set unchecked before this bind's listener is attached.
        holder.down.setChecked(false);
        //控件单击监听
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
            // Sections with no children leave the nested RecyclerView without an adapter.
            // Otherwise the shared list field is cleared, refilled with this section's children,
            // and passed to the holder's adapter.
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
        return position;
    }

    /**
     * Looks up the row views once and gives the nested list its own LinearLayoutManager and
     * RecyclerTwoAdapter, so each row's nested list has its own adapter.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox down;
        TextView title;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(final View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
