/*
 * Generic ListView adapter base that keeps a list of Data items and hands row handling to
 * subclasses through getLayoutId, connectLayout and showData. getView inflates a row only when no
 * recycled view is passed in, runs connectLayout once for that new view, and runs showData on
 * every bind. getCount also switches two optional placeholder views between visible and gone,
 * depending on whether the list has items, so their state only changes when the list view next
 * asks for the count.
 */
package com.evrozo.ftjt.chengda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    /**
     * May stay null until getList() creates an empty list; getCount treats null the same as empty.
     */
    private List<Data> list;
    private Context context;
    private LayoutInflater inflater;
    private View emptyDataView, noDataShowView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces a null list with a new ArrayList so callers can always add to the result; items
     * added this way show only after notifyDataSetChanged.
     */
    public List<Data> getList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear at the next refresh.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A non-empty list hides noDataShowView, shows emptyDataView and returns its size; a null
        // or empty list does the reverse and returns 0. Example: three items give 3 with
        // noDataShowView GONE.
        int count = 0;
        if (list != null && list.size() != 0) {
            if (noDataShowView != null)
                noDataShowView.setVisibility(View.GONE);
            if (emptyDataView != null)
                emptyDataView.setVisibility(View.VISIBLE);
            count = list.size();
        } else {
            if (noDataShowView != null)
                noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView != null)
                emptyDataView.setVisibility(View.GONE);
        }
        return count;
    }

    @Override
    public
    Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The row's view type chooses the layout; without an override, getItemViewType is the
            // platform default.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            // Runs only for newly inflated rows, so it suits one-time setup such as finding child
            // views; per-position state belongs in showData, because recycled rows skip this call.
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));

        return convertView;
    }


    public abstract int getLayoutId(int type);

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int type);

    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data item, Context context, int type);

    /**
     * Returns this so the two setters can be chained.
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }
}
