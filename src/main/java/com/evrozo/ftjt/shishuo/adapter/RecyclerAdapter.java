/*
 * Two-level catalog. Each outer row shows a chapter title and a CheckBox that shows or hides a
 * nested RecyclerView of that chapter's children, bound through the holder's own
 * RecyclerTwoAdapter. getItemViewType returns the position, so every row has its own view type,
 * and together with setIsRecyclable(false) this keeps holders from moving between chapters.
 * setList only appends and does not notify, so the caller must refresh the adapter for new rows to
 * appear.
 */
package com.evrozo.ftjt.shishuo.adapter;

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

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.shishuo.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    Context mContext;

    public RecyclerAdapter(Context context){
this.mContext=context;
    }

    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * One list shared by all rows: each bind clears it and refills it with the current chapter's
     * children before passing it to that row's nested adapter.
     */
    List<LessonDetailsFourInfo> list=new ArrayList<>();
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        this.mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Marks the holder as not recyclable, so an expanded nested list is not reused for another
        // chapter.
        holder.setIsRecyclable(false);
            holder.title.setText(mList.get(position).getName());
            // The box is reset to unchecked before the new listener is attached. The listener then
            // shows the nested list when the box is checked and hides it when unchecked.
            holder.down.setChecked(false);
            if(mList!=null){
                holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Log.e("==checked==",""+isChecked);
                        if(isChecked==false){
                            holder.recyclerView.setVisibility(View.GONE);
                        }else {
                            holder.recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Chapters with no children leave the nested RecyclerView without an adapter;
                // getChild() must return a non-null list.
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

    /**
     * 每个位置使用独立的视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // For example, 5 chapters give view types 0 to 4, so a holder created for one position is
        // only offered back for that same position.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RecyclerTwoAdapter adapter;
        RecyclerView recyclerView;

        CheckBox down;
        TextView title;
        View layout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

                down = (CheckBox) itemView.findViewById(R.id.down_up_img);
                title = (TextView) itemView.findViewById(R.id.catalog_title_tv);
                layout = itemView.findViewById(R.id.fragment_catalog);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.catalog_recycler_view);
                // Each outer holder creates its own vertical LinearLayoutManager and
                // RecyclerTwoAdapter once, and onBindViewHolder reuses them.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
