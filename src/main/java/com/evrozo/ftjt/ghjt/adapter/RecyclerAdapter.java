/*
 * Builds a two-level catalog. Each outer row shows a LessonDetailsThreeInfo name and a checkbox
 * that shows or hides a nested RecyclerView holding that entry's LessonDetailsFourInfo children,
 * drawn by a RecyclerTwoAdapter. Every holder builds its own nested adapter and
 * LinearLayoutManager. Outer rows keep their own views because each position has its own view type
 * and holders are marked non-recyclable.
 */
package com.evrozo.ftjt.ghjt.adapter;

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

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.ghjt.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    Context mContext ;
    ArrayList<LessonDetailsThreeInfo> mList =new ArrayList<>();

    List<LessonDetailsFourInfo> list = new ArrayList<>();

    public RecyclerAdapter(Context context){
        mContext = context;
    }

    /**
     * Appends to the rows already present and does not notify, so the new rows appear only after
     * the caller triggers a refresh.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list){
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog,viewGroup,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Together with getItemViewType returning the position, this keeps a holder tied to the
        // one row it was built for.
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());

        // The box is unchecked before the listener is attached, so this reset does not fire the
        // new listener and leaves the nested list's visibility as it was.
        holder.down.setChecked(false);

        if (mList!=null){
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==","" + isChecked);
                    if(!isChecked){
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The field list is a single instance shared by all rows; each bind of a row with
            // children clears it and refills it with that row's children before giving it to the
            // row's nested adapter.
            if(mList.get(position).getChild().size()>0){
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
        // Every position is its own view type, so no two rows share a cached view.
        return position;
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder{
        CheckBox down;
        TextView title;
        RecyclerView recyclerView;
        View layout;

        RecyclerTwoAdapter adapter;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = (CheckBox)itemView.findViewById(R.id.down_up_img);
            title = (TextView)itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.catalog_recycler_view);
            // The nested list gets a vertical LinearLayoutManager once, when the holder is
            // created, before any adapter is attached in onBindViewHolder.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
