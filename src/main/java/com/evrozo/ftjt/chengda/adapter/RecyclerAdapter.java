/*
 * RecyclerView adapter for a lesson catalogue in which each chapter row (LessonDetailsThreeInfo)
 * shows its name and a CheckBox that shows or hides a nested RecyclerView of its children
 * (LessonDetailsFourInfo). Each holder gets its own nested adapter and layout manager when it is
 * created. Each bind unchecks the box before it attaches the toggle listener. getItemViewType
 * returns the position, and holders are marked non-recyclable, so each row keeps its own holder.
 */
package com.evrozo.ftjt.chengda.adapter;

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

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.chengda.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;
    /**
     * Chapters shown as rows; filled only by setList, which appends.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<LessonDetailsThreeInfo>();
    /**
     * One list object for all rows: each bind that has children clears it and refills it with that
     * row's children before passing it to the row's nested adapter.
     */
    List<LessonDetailsFourInfo> list= new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends, so a second call repeats entries, and it does not notify the RecyclerView; callers
     * need a notify call or a fresh setAdapter afterwards.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        this.mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // The holder is kept out of the recycled pool, so its nested list and checkbox state are
        // not handed to another position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Runs before the listener is set; on a repeat bind of the same holder, the earlier
        // listener sees this change and hides the nested list.
        holder.down.setChecked(false);
        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("==checked==", "" + b);
                    // Unchecked hides the nested list and checked shows it.
                    if (!b) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // getChild() must be non-null; rows with no children get no adapter on their nested
            // list.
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
        // A distinct type for each position stops RecyclerView from sharing holders between
        // positions, so onCreateViewHolder runs once per row.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox down;
        View layout;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox) itemView.findViewById(R.id.down_up_img);
            title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
            // The nested layout manager and adapter are created once per holder, here, and are
            // reused by every bind of that holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }

}
