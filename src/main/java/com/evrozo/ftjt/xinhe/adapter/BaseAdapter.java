/*
 * Generic list adapter base that keeps an item list, created on demand, and switches two optional
 * status views from getCount(). getView() inflates a row from getLayoutId() only when no recycled
 * view is passed in, calls connectLayout() once on that new row, then calls showData() on every
 * bind with the item at that position. Subclasses supply the three abstract hooks. setList() and
 * clearList() notify observers, so the attached list view asks getCount() again and the status
 * views are updated.
 */
package com.evrozo.ftjt.xinhe.adapter;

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
    private LayoutInflater inflater;

    private View noDataShowView;
    private View emptyDataView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Creates and keeps an empty ArrayList when none was supplied, so callers can add to the
     * returned list. Adding to it does not refresh the view by itself.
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

    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // Visibility changes on every count query. A null or empty list shows noDataShowView and
        // hides emptyDataView. A list with items does the reverse.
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
        // Reads the field directly, so it relies on only being called for positions below
        // getCount(), which is 0 while the list is null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The item's view type picks the layout. Passing attachToRoot false applies the
            // parent's layout params without adding the row to it.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            // Runs only for freshly inflated rows, so one-time setup such as finding child views
            // belongs here. Recycled rows skip it and go straight to showData.
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                                       List<Data> list, Context context, int viewType);

    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater,
                                  Data data, Context context, int viewType);


    /**
     * Returns this so both setters can be chained. The views take effect on the next getCount()
     * call.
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
