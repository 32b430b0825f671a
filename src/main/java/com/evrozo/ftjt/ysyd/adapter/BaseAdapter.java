/*
 * A generic base for ListView and GridView adapters. Subclasses give a layout id per view type,
 * set up a freshly inflated row once in connectLayout, and fill it on every bind in showData. The
 * list may stay null until setList is called, and getList swaps a null list for an empty one. Each
 * getCount call also switches two optional outside views: noDataShowView shows while there are no
 * rows, and emptyDataView shows while there are some.
 */
package com.evrozo.ftjt.ysyd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 万能的Adapter ListView GridView等的adapter
 **/

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    private Context context;
    private List<Data> list;
    private LayoutInflater inflater;


    public BaseAdapter(Context context) {
        this(context, null);
    }

    //无数据时显示的view
    private View noDataShowView;

    /**
     * Returns this so the setters can be chained. The view's visibility only changes when getCount
     * next runs, for example after notifyDataSetChanged.
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    //有数据时显示的view
    private View emptyDataView;

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }


    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear after the next
     * notifyDataSetChanged.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Goes through getList, so a null list becomes an empty one here instead of causing a
     * NullPointerException.
     */
    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists both count 0, show noDataShowView and hide emptyDataView. For
        // example, with 3 items the count is 3, noDataShowView is GONE and emptyDataView is
        // VISIBLE.
        int count = 0;
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
            count = 0;
        } else {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.GONE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            count = list.size();
        }

        return count;
    }


    @Override
    public Data getItem(int position) {
        // Reads list directly, so it relies on position being below getCount, which is only
        // non-zero when list is non-null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // connectLayout runs only for a newly inflated row, so one-time setup such as finding
        // child views belongs there. showData runs on every call, recycled rows included, so
        // per-item values must be set there.
        if (convertView == null) {
            // getItemViewType keeps android.widget.BaseAdapter's default of 0 unless a subclass
            // overrides it. Passing parent with false takes layout params from the parent without
            // attaching the row.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int viewType);

}
