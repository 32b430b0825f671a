/*
 * Two-level catalog adapter. Each row shows a chapter title, a checkbox that shows or hides the
 * row's nested RecyclerView, and that nested list filled with the chapter's children through a
 * RecyclerTwoAdapter created per holder. Holders are not recycled and each position has its own
 * view type, so every row keeps its own views and expand state.
 */
package com.evrozo.ftjt.zcjy.adapter;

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

import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.model.LessonDetailsFourInfo;
import com.evrozo.ftjt.zcjy.model.LessonDetailsThreeInfo;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    ArrayList<LessonDetailsThreeInfo> mList = new ArrayList<>();
    List<LessonDetailsFourInfo> list = new ArrayList<>();
    Context mContext;

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * @describe 数据列表需要展示的数据
     */
    public void setList(ArrayList<LessonDetailsThreeInfo> list) {
        // Appends rather than replaces and does not notify, so callers call notifyDataSetChanged
        // afterwards; calling it twice with the same data lists each chapter twice.
        mList.addAll(list);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_two_catalog, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        /*
        取消视图服用
         */
        holder.setIsRecyclable(false);
        holder.title.setText(mList.get(position).getName());
        // The box is reset before the listener is attached, so the reset does not run the listener
        // on a new holder.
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

            // Rows without children get no adapter on their nested list. The list field is one
            // object shared by all rows: it is cleared and refilled with this row's children
            // before being handed to the row's adapter.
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
        // Returning the position gives every row a distinct view type, so RecyclerView never hands
        // one row's holder to another position.
        return position;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        CheckBox down;
        TextView title;  //目录的title

        View layout;

        RecyclerView recyclerView;

        RecyclerTwoAdapter adapter;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            down = itemView.findViewById(R.id.down_up_img);
            title = itemView.findViewById(R.id.catalog_title_tv);
            layout = itemView.findViewById(R.id.fragment_catalog);
            recyclerView = itemView.findViewById(R.id.catalog_recycler_view);
            // Each holder gets its own vertical layout manager and nested adapter, both created
            // with the adapter's context.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            adapter = new RecyclerTwoAdapter(mContext);
        }
    }
}
