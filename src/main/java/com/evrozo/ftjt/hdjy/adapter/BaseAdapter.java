/*
 * Generic ListView adapter base that keeps a list of items and hands row building to subclasses in
 * two steps. connectLayout runs once, when a row view is first inflated, and showData runs on
 * every bind with the item at that position. getLayoutId picks the layout for each view type.
 * getCount also shows or hides two optional views registered through the setters, so their
 * visibility follows the list each time the ListView asks for the count.
 */
package com.evrozo.ftjt.hdjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--" + BaseAdapter.class.getSimpleName();
    private Context context;
    private List<Data> list;
    private LayoutInflater inflater;
    private View emptyDataView;
    private View noDataShowView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty ArrayList on the first call when no list was given, so callers can add to
     * the returned list directly.
     */
    public List<Data> getList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void clearList() {
        getList().clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount has a side effect on each call. With no items, noDataShowView is made visible
        // and emptyDataView hidden; with items, the reverse. A view set through a setter changes
        // only at the next getCount.
        int count = 0;
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated views go through connectLayout. Recycled views skip it and keep
        // what it set up, while showData refreshes their content on every bind.
        if (convertView == null) {
            // getItemViewType is the platform default unless a subclass overrides it, and its
            // value selects the layout id.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context,
                    getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context,
                getItemViewType(position));
        return convertView;
    }

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                                       List<Data> list, Context context, int viewType);

    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                                  Data Item, Context context, int viewType);

    public abstract int getLayoutId(int viewType);

    /**
     * Returns this so both setters can be chained after construction.
     */
    public BaseAdapter setNoDataShowView(View view) {
        noDataShowView = view;
        return this;
    }

    public BaseAdapter setEmptyDataView(View view) {
        emptyDataView = view;
        return this;
    }
}
