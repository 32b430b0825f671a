/*
 * Generic list adapter base that holds a data list plus two optional views whose visibility
 * follows whether the list has items. Each getCount() call updates those views, so they change
 * whenever the hosting list asks for the count, for example after setList() or clearList() notify.
 * getView() inflates a row only when no recycled view is passed in. It calls connectLayout() once
 * for that new row, then calls showData() on every bind. Subclasses supply the layout id for each
 * view type and the two binding steps.
 */
package com.evrozo.ftjt.clrl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<Data> list;
    private View noDataShowView;
    private View emptyDataView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first use, so callers can add to the returned list and later
     * getCount() calls see that same instance.
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Clears through getList(), so a null list becomes an empty list here instead of failing.
     */
    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        // A null list and an empty list both count as no data. In that case noDataShowView is
        // shown, emptyDataView is hidden and 0 is returned. When there are items, the two views
        // swap and the list size is returned.
        if (list == null || (list != null && list.size() == 0)) {
            if (this.noDataShowView != null) {
                this.noDataShowView.setVisibility(View.VISIBLE);
            }
            if (this.emptyDataView != null) {
                this.emptyDataView.setVisibility(View.GONE);
            }
        } else {
            if (this.noDataShowView != null) {
                this.noDataShowView.setVisibility(View.GONE);
            }
            if (this.emptyDataView != null) {
                this.emptyDataView.setVisibility(View.VISIBLE);
            }
            size = list.size();
        }
        return size;
    }

    @Override
    public Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The same view type picks the layout and is passed to both hooks. connectLayout gets
            // the whole list, while showData gets only the item at this position.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View noDataIntroduceView) {
        this.emptyDataView = noDataIntroduceView;
        return this;
    }

    public abstract void connectLayout(int position, View convertView, ViewGroup parent,
                                       LayoutInflater inflater, List<Data> data, Context context, int position_type);

    public abstract int getLayoutId(int position_type);

    public abstract void showData(int position, View convertView, ViewGroup parent,
                                  LayoutInflater inflater, Data data, Context context, int position_type);
}
