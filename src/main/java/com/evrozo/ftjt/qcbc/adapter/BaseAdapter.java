/*
 * Generic list adapter that holds the rows and leaves the layout choice, one-time view setup and
 * per-row binding to subclasses. getView inflates a row only when no recycled view is passed in,
 * calls connectLayout once on that new view, and then calls showData on every bind. getCount also
 * switches two optional views, set through chainable setters, depending on whether there are rows,
 * so their visibility is updated each time the count is queried.
 */
package com.evrozo.ftjt.qcbc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    private Context context;
    private List<Data> list;
    private View noDataShowView;
    private View emptyDataView;
    private LayoutInflater inflater;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first use, so callers can add rows to an adapter built without one;
     * getCount then sees those rows.
     */
    public List<Data> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Stores the caller's reference rather than a copy, so later edits to that list appear after
     * the next notify.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * With a null or empty list, noDataShowView is shown, emptyDataView is hidden and the count is
     * 0; with three rows the visibilities are reversed and the count is 3.
     */
    @Override
    public int getCount() {
        int i = 0;
        if (list == null || list.size() == 0) {
            if (noDataShowView != null)
                noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView != null)
                emptyDataView.setVisibility(View.GONE);
        } else {
            if (noDataShowView != null)
                noDataShowView.setVisibility(View.GONE);
            if (emptyDataView != null)
                emptyDataView.setVisibility(View.VISIBLE);
            i = list.size();
        }
        return i;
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
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * Runs only for a freshly inflated row and gets the whole list rather than one item.
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

    /**
     * Runs on every bind, including for recycled rows, so it must set every field the row shows.
     */
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int viewType);

    public abstract int getLayoutId(int viewType);

    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }
}
