/*
 * Generic list adapter that owns the data list and the inflater, and leaves layout choice,
 * one-time view setup and per-row binding to subclasses through three abstract hooks. getView
 * inflates a row only when no recycled view is given, calls connectLayout once for that new view,
 * and then calls showData on every bind. getCount also toggles two optional views registered
 * through the chained setters, so their visibility follows the list each time the host widget asks
 * for the count.
 */
package com.evrozo.ftjt.qcjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public final static String TAG = "--BaseAdapter";
    /**
     * May be null until set. getList() lazily replaces null with an empty ArrayList so callers can
     * add to it, but getCount and getItem read the field directly.
     */
    private List<Data> list;
    private LayoutInflater inflater;
    private Context context;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取数据列表
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 设置数据列表
     */
    public void setList(List<Data> list) {
        // Stores the given reference as is and notifies, so later edits to that same list show up
        // after another notifyDataSetChanged.
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearList() {
        getList().clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both count as zero rows. With an empty list, noDataShowView becomes
        // visible, emptyDataView becomes gone and 0 is returned. With three items it is the
        // opposite and 3 is returned.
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
    public Data getItem(int position) {
        // Only valid for positions below getCount(); a null list throws here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view type is looked up per call, so subclasses that override getItemViewType can
            // pick a layout per row. connectLayout receives the whole list, while showData below
            // gets only this row's item.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 获取布局文件的id
     */
    public abstract int getLayoutId(int itemViewType);

    /**
     * 一般进行布局初始化工作
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> objects, Context context, int itemViewType);

    /**
     * 给控件设置数据或执行其他操作
     */
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int itemViewType);

    /**
     * 无数据时显示
     */
    private View noDataShowView;
    /**
     * 有数据时显示
     */
    private View emptyDataView;

    /**
     * Returns this for chaining; the view takes effect the next time getCount runs.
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
