/*
 * Generic list adapter that keeps its items in a list and hands three jobs to abstract hooks
 * called from getView: choosing the layout, one-time view setup, and binding each row. getCount
 * also shows or hides two optional views that callers supply, one for when there are no rows and
 * one for when there are rows. Callers replace the data with setList or empty it with clearList,
 * and both of these trigger a redraw.
 */
package com.evrozo.ftjt.jfjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    private LayoutInflater inflater;
    private Context context;
    private List<Data> list;
    private View noDataShowView;//无数据提示view
    private View emptyDataView;//有数据时显示

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    /**
     * Creates an empty list on the first call when none was given, so callers can add to it.
     * getCount reads this same list, but additions only show after notifyDataSetChanged.
     */
    public List<Data> getList() {
        if (list == null)
            list = new ArrayList<>();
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
        // A null list and an empty list are treated alike: zero rows, the no-data view visible and
        // the other view gone. The views are toggled here, so their state updates each time the
        // host list asks for the count.
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
            return 0;
        }
        if (noDataShowView != null) {
            noDataShowView.setVisibility(View.GONE);
        }
        if (emptyDataView != null) {
            emptyDataView.setVisibility(View.VISIBLE);
        }
        return list.size();
    }

    @Override
    public Data getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // connectLayout runs only when a new row view is inflated, so one-time setup such as
        // finding child views belongs there. showData runs on every call, including for recycled
        // views, so it must set every field again.
        if (view == null) {
            view = inflater.inflate(getLayoutId(getItemViewType(position)), viewGroup, false);
            connectLayout(position, view, viewGroup, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, view, viewGroup, inflater, getItem(position), context, getItemViewType(position));
        return view;
    }

    /**
     * 取得布局文件
     */
    public abstract int getLayoutId(int itemViewType);

    /**
     * 初始化布局文件
     */
    public abstract void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<Data> data, Context context, int itemViewType);

    /**
     * 操作数据显示在布局文件里面
     */
    public abstract void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, Data data, Context context, int itemViewType);
}
