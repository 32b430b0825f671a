/*
 * Generic list adapter that leaves per-row work to subclasses. getView inflates a row from
 * getLayoutId only when no recycled view is passed in, calls connectLayout once for that new view,
 * and then calls showData on every call with the item at that position. getCount counts the list
 * and also switches two optional views registered through the chained setters, so their visibility
 * follows the list whenever the host asks for the count. setList and clearList call
 * notifyDataSetChanged so the host counts again.
 */
package com.evrozo.ftjt.shishuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/***
 * 通用的Adapter
 * @param <Data> 列表数据类型
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";
    private List<Data> list;
    private LayoutInflater inflater;
    private Context context;
    private View noDataShowView, emptyDataView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty ArrayList the first time it is needed, so callers and clearList never get
     * null; a later setList replaces it.
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<Data>();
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
        // A null or empty list returns 0, shows noDataShowView and hides emptyDataView; a list of
        // 3 items reverses the two views and returns 3.
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.GONE);
        } else {
            if (noDataShowView != null) noDataShowView.setVisibility(View.GONE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.VISIBLE);
            count = list.size();
        }
        return count;
    }

    @Override
    public Data getItem(int position) {
        // Reads the field directly rather than through getList, so a list must be present when
        // this is called.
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
            // connectLayout gets the whole list and runs only for a newly inflated view, so
            // one-time setup belongs there; showData runs on every bind and must reset anything
            // that differs between rows.
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    public abstract void connectLayout(final int _position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context mContext, int viewType);

    public abstract int getLayoutId(int viewType);

    public abstract void showData(final int _position, View convertView, ViewGroup parent, LayoutInflater inflater, Data item, Context mContext, int viewType);

}
