package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    /*上下文语境*/
    private Context context;
    /*布局填充器*/
    private LayoutInflater inflater;
    /*集合源数据*/
    private List<Data> list;
    /*无数据显示视图*/
    private View noDataShowView;
    /*空数据视图*/
    private View emptyDataView;

    /**
     * 构造器
     *
     * @param context
     */
    public BaseAdapter(Context context) {
        // Delegates with a null list; getList() creates an empty list on first use, so callers can
        // add items before any setList().
        this(context, null);
    }

    /**
     * 构造器
     *
     * @param context
     * @param list
     */
    public BaseAdapter(Context context, List<Data> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取数据源集合
     *
     * @return
     */
    public List<Data> getList() {
        // getList() never returns null. getCount() and getItem() read the field directly, so until
        // this runs a null list counts as zero items.
        if (null == list) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 设置数据源集合
     *
     * @param list
     */
    public void setList(List<Data> list) {
        // Keeps the caller's list object as given. Null is accepted and shows the no-data view.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清空集合
     */
    public void clearList() {
        // Goes through getList() so a null list becomes an empty one instead of failing.
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数量
     *
     * @return
     */
    @Override
    public int getCount() {
        // Besides counting, this shows noDataShowView and hides emptyDataView when there is no
        // data, and does the reverse otherwise. The list view calls getCount() after each change
        // notification, so both views follow the data.
        if (null == list || 0 == list.size()) {
            if (null != noDataShowView) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (null != emptyDataView) {
                emptyDataView.setVisibility(View.GONE);
            }
            return 0;
        } else {
            if (null != noDataShowView) {
                noDataShowView.setVisibility(View.GONE);
            }
            if (null != emptyDataView) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            return list.size();
        }
    }

    /**
     * 获取条目
     *
     * @param i
     * @return
     */
    @Override
    public Data getItem(int i) {
        // No bounds check: i must be below getCount().
        return list.get(i);
    }

    /**
     * 获取标识
     *
     * @param i
     * @return
     */
    @Override
    public long getItemId(int i) {
        // The id is the position, so ids are not stable when items move.
        return i;
    }


    /**
     * 获取视图
     *
     * @param i
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // connectLayout() runs once per newly inflated view. showData() runs on every call,
        // including recycled views, so all per-item state must be set there.
        if (null == view) {
            view = inflater.inflate(getLayoutId(getItemViewType(i)), viewGroup, false);
            connectLayout(i, view, viewGroup, inflater, getList(), context, getItemViewType(i));
        }
        //在最后进行展示数据
        showData(i, view, viewGroup, inflater, getItem(i), context, getItemViewType(i));
        return view;
    }

    /**
     * 获取布局id
     *
     * @param viewType
     * @return
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 连接布局
     *
     * @param position
     * @param view
     * @param viewGroup
     * @param inflater
     * @param list
     * @param context
     * @param viewtype
     */
    public abstract void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<Data> list, Context context, int viewtype);

    /**
     * 展示对应数据
     *
     * @param position
     * @param view
     * @param viewGroup
     * @param inflater
     * @param data
     * @param context
     * @param viewtype
     */
    public abstract void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, Data data, Context context, int viewtype);

    /**
     * 设置无数据显示视图
     *
     * @param view
     * @return
     */
    public BaseAdapter setNoDataShowView(View view) {
        noDataShowView = view;
        return this;
    }

    /**
     * 设置清空数据显示视图
     *
     * @param view
     * @return
     */
    public BaseAdapter setEmptyDataView(View view) {
        emptyDataView = view;
        return this;
    }
}
