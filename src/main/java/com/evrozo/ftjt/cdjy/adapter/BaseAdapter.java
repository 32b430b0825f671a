/*
 * Generic ListView adapter base that holds a list of Data, reports its size, and leaves the layout
 * choice, the one-time row wiring and the per-row binding to subclasses. getView inflates a row
 * for its view type and calls connectLayout only when it inflates a new row. It then calls
 * showData on every bind. getCount also switches two optional views by whether the list is empty,
 * so their visibility follows each count query from the host list.
 */
package com.evrozo.ftjt.cdjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public final static String TAG = "--BaseAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * May stay null until getList() or setList() supplies one; getCount() treats null as empty.
     */
    private List<Data> list;

    private View noDataShowView;
    private View emptyDataView;

    public  BaseAdapter(Context context) {
        this(context, null);
    }

    public  BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Creates and keeps an empty ArrayList on first use, so callers can add to the returned list
     * and then call notifyDataSetChanged().
     */
    public List<Data> getList() {
        if (this.list == null)
            this.list = new ArrayList<>();
        return this.list;
    }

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
        // Null or empty list gives 0, shows noDataShowView and hides emptyDataView; otherwise the
        // reverse, and the count is the list size.
        int count = 0;
        if (this.list == null || this.list.size() == 0) {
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
            count = this.list.size();
        }
        return count;
    }

    @Override
    public Data getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed only for layout params; with false the row is not attached
            // here, and the list attaches it itself.
            convertView = this.inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            // Runs once per inflated row; recycled views skip it and go straight to showData, so
            // one-time setup such as finding child views belongs here.
            connectLayout(position, convertView, parent, this.inflater, getList(), this.context, getItemViewType(position));
        }
        showData(position, convertView, parent, this.inflater, getItem(position), this.context, getItemViewType(position));
        return convertView;
    }

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int type);

    public abstract int getLayoutId(int type);
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data item, Context context, int type);

    /**
     * Returns this so both optional views can be set in one chained call.
     */
    public BaseAdapter setNoDataShowView(View view) {
        this.noDataShowView = view;
        return this;
    }

    public BaseAdapter setEmptyDataView(View view) {
        this.emptyDataView = view;
        return this;
    }

}
