/*
 * RecyclerView adapter for a two-level catalog. Each section row has a title, a checkbox and a
 * nested RecyclerView that lists the section's children through its own RecyclerTwoAdapter.
 * Checking the box shows the nested list and unchecking it hides it. Holders are marked
 * non-recyclable and each position has its own view type, so every section keeps its own holder
 * and nested adapter.
 */
package com.evrozo.ftjt.shengsen.adapter;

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

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.shengsen.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder>{
    /**
     * Top-level sections, filled only through setList.
     */
    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    Context mContext;
    /**
     * One scratch list reused by every bind to carry that section's children to the nested
     * adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.mContext=context;
    }

    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends instead of replacing and does not notify, so the caller must call a notify
        // method to show the new rows.
        this.mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder=new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Keeps this holder, with its nested list state, from being reused for another position.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // Resets the box before the new listener is attached. The nested list's visibility is not
        // set here, so it keeps what the layout or an earlier toggle left.
        holder.down.setChecked(false);
        if (mList!=null){
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==",isChecked+"");
                    if (!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Sections with no children skip this, so their nested list gets no adapter. For the
            // others, the shared list is cleared, refilled with this section's children and handed
            // to the holder's own nested adapter.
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
        // Each position is its own view type, so the recycled view pool never hands one section's
        // holder to another position.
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
            down=itemView.findViewById(R.id.down_up_img);
            title=itemView.findViewById(R.id.catalog_title_tv);
            layout=itemView.findViewById(R.id.fragment_catalog);
            recyclerView=itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder gets its own vertical layout manager and nested adapter, built once when
            // the holder is created.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
