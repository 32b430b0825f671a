/*
 * Generic list adapter that keeps a list of items and hands row building to subclasses through
 * three abstract hooks. getView inflates the layout that getLayoutId returns for the row's view
 * type, calls connectLayout once for each newly inflated row, then calls showData on every call,
 * whether the row is new or reused. getCount also switches two optional views, one shown when
 * there are no items and one shown when there are some, so their visibility follows each count
 * query the list makes.
 */
package com.evrozo.ftjt.qhwh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建自己的Adapter时直接继承这里，里面会封装好getView
 */

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public final static String TAG = "--BaseAdapter";
    private Context context;// 上下文是万能的
    private List<Data> list;// 数据都在此
    private LayoutInflater inflater;
    private View emptyDataView;// 数据不为空时显示的view  数据为空时会隐藏
    private View noDataShowView;// 当没有数据时显示的那个view  数据不为空时会隐藏


    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * When no list was given, an empty one is created on first access so callers can add to it
     * directly; rows added this way appear only after notifyDataSetChanged.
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
        // A null list counts as empty: noDataShowView becomes visible, emptyDataView becomes gone
        // and 0 is returned. With 3 items the two views swap and 3 is returned.
        int size = 0;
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

        // connectLayout runs only after a fresh inflation, so one-time setup such as finding child
        // views belongs there. showData also runs for reused rows, so it must set every field it
        // touches.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * Returns this so both views can be set in one chained call. Their visibility changes only on
     * the next getCount call.
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    public abstract void connectLayout(int position, View view, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

    public abstract int getLayoutId(int viewType);

    public abstract void showData(int position, View view, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int viewType);


}
