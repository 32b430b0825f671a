/*
 * Generic list adapter that leaves the layout choice, the view setup and the data binding to
 * subclasses through three abstract hooks. getView inflates a row only when no recycled view is
 * passed in, runs connectLayout once on that fresh view, and then runs showData on every call.
 * Per-view setup therefore belongs in connectLayout and per-item values in showData. getCount also
 * toggles two optional views supplied by the caller, based on whether the list has items, so those
 * views follow the data each time the hosting list asks for the count.
 */
package com.evrozo.ftjt.huashang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来减少重复写adapter的一个基础类
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    private LayoutInflater inflater;
    /**
     * May be null until getList or setList supplies one; getCount treats null as zero items.
     */
    private List<Data> list;
    private Context context;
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
     * Lazily creates an empty ArrayList so callers and connectLayout get a non-null list they can
     * add to; changes made through it need notifyDataSetChanged to appear.
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Stores the reference rather than a copy, so later edits to the passed list are seen by the
     * adapter.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clearList(){
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Every count query has a side effect. With a null or empty list, noDataShowView is shown
        // and emptyDataView hidden. With items the two are reversed and list.size() is returned.
        // For example, 3 items make noDataShowView GONE and emptyDataView VISIBLE, and the method
        // returns 3.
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
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView skips both inflation and connectLayout, so anything showData
        // needs from the view lookup must be reachable from the view itself. With the default
        // single view type, getLayoutId receives 0.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            //把collection 放入，以及inflater，方便做子布局的处理
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 返回list为size为零时显示的view
     *
     * @param noDataShowView view
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        // Returns this so setters can be chained; leaving the view null turns off its toggling in
        // getCount.
        this.noDataShowView = noDataShowView;
        return this;
    }

    /**
     * 返回list为size不为零时显示的view
     *
     * @param emptyDataView view
     */
    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    /**
     * 连接布局,子类主要继承这个方法，把布局的findviewby等处理
     *
     * @param position position
     * @param view     view
     * @param parent   parent
     * @param inflater inflater
     * @param list     list
     * @param context  context
     * @param type     type
     */
    public abstract void connectLayout(int position, View view, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int type);

    /**
     * 设置数据,子类继承此方法,用来显示数据
     *
     * @param position
     * @param view
     * @param parent
     * @param inflater
     * @param data
     * @param context
     * @param type
     */
    public abstract void showData(int position, View view, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int type);

    /**
     * 子类继承此方法,用来返回布局id
     *
     * @param type type
     */
    public abstract int getLayoutId(int type);
}
