/*
 * Shows a course catalog as a RecyclerView of sections, each with a title, a check box and a
 * nested RecyclerView of that section's children from getChild(). Checking the box shows the
 * nested list, and unchecking it hides the list. Each row gets its own view type and holders are
 * marked not recyclable, so a section's expanded state and nested adapter stay with that one row.
 */
package com.evrozo.ftjt.zhongyan.adapter;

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

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.zhongyan.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    Context mContext;

    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    /**
     * A scratch list reused on every bind: it is cleared and filled with the bound section's
     * children before being handed to the nested adapter.
     */
    List<LessonDetailsFourInfo> list = new ArrayList<>();


    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Appends to the existing sections without clearing them and without notifying the
     * RecyclerView.
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> info) {

        mList.addAll(info);
    }

    @Override
    public RecyclerAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerAdapter.RecyclerViewHolder holder, final int position) {
        holder.setIsRecyclable(false);//避免复用出现的bug
        holder.title.setText(mList.get(position).getName());
        // The box is reset before this bind's listener is attached, so the reset doesn't fire the
        // new listener.
        holder.down.setChecked(false);

        if (mList != null) {
            holder.down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("==checked==", isChecked + "");
                    if (!isChecked) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A section with no children leaves its nested RecyclerView without an adapter being
            // set here.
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
        // Returning the position makes each row its own view type; for example, rows 0 and 1 never
        // share a holder.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        View layout;
        CheckBox down;
        TextView title;
        RecyclerView recyclerView;
        RecyclerTwoAdapter adapter;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = itemView.findViewById(R.id.down_up_img);
            title = itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = itemView.findViewById(R.id.catalog_recycler_view);

            // Each holder builds its nested list's layout manager and its own RecyclerTwoAdapter
            // once, when the row view is created.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new RecyclerTwoAdapter(mContext);

        }
    }
}
