/*
 * Shows a lesson's introduction images in a RecyclerView, loading each through Glide from a fixed
 * host plus the item's relative pic path. The list is replaced wholesale by setList, which
 * triggers a full redraw.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.model.LessonDetailsFiveInfo;

import java.util.List;

/**
 * 课程介绍图片列表
 */
public class RecyclerImgAdapter extends RecyclerView.Adapter<RecyclerImgAdapter.ViewHolder> {
    /**
     * Null until setList is called; getItemCount treats null as empty.
     */
    private List<LessonDetailsFiveInfo> list;
    private Context context;

    /**
     * The context serves both for inflating rows and as Glide's owner.
     */
    public RecyclerImgAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows no images.
     */
    public void setList(List<LessonDetailsFiveInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent but not attached, since the RecyclerView attaches the row
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_img, viewGroup, false));
    }

    /**
     * Only called for positions below getItemCount, so the list is non-null here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // pic is a relative path joined onto the host, as on the details header.
        Glide.with(context).load("http://app.example/" + list.get(position).getPic()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no row is bound before setList.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the row's image view so binding skips a fresh lookup each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_img);
        }
    }
}
