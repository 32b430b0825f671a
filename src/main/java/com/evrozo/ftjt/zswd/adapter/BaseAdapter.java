/*
 * Generic base adapter for list and grid widgets. A subclass supplies a layout id for each view
 * type, wires up a freshly inflated row in connectLayout, and fills the row in showData. getView
 * calls connectLayout only when it inflates a new row, but calls showData on every call, so any
 * per-row state must be set in showData. The data list is held by reference and created lazily by
 * getList, so setList, clearList and getList all act on the same object. getCount also switches
 * two optional views between the empty and non-empty states.
 */
package com.evrozo.ftjt.zswd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的BaseAdapter类
 * <p>
 * 使用方法
 * 1.创建一个BaseAdapter的子类（不要是泛型类），并传入你的数据类型
 * 2.在子类内实现需要的方法
 */

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public final static String TAG = "--" + BaseAdapter.class.getSimpleName();
    //上下文对象
    private Context context;
    //数据的LIST
    private List<Data> list;
    //自动寻找一个LayoutInflater
    private LayoutInflater inflater;
    /**
     * Visible while the list is null or empty and gone once it has items; set through
     * setNoDataShowView.
     */
    private View noDataShowView;
    /**
     * Visible while the list has items and gone while it is empty, which is the reverse of
     * noDataShowView.
     */
    private View emptyDataView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    /**
     * The list reference is stored as given, so clearList empties the caller's list too; null is
     * allowed until getList creates a list.
     */
    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    //获取LIST，返回非NULL对象（如果一开始LIST传入为空，则new ArrayList<Data>()）
    //setList(...)  clearList()  getList()是关联一致的
    public List<Data> getList() {
        // A null list is replaced by a new empty ArrayList and stored, so setList(null) followed
        // by getList() yields a fresh empty list that later calls share.
        if (list == null)
            list = new ArrayList<Data>();
        return list;
    }

    //改变LIST（为NULL  或者 有数据）
    public void setList(List<Data> list) {
        this.list = list;
        //设置数据源后通知listview或GridView数据改变
        notifyDataSetChanged();
    }

    //清空LIST中的数据（LIST保留）
    public void clearList() {
        // Clears through getList, so a null list becomes an empty one instead of failing.
        getList().clear();
        notifyDataSetChanged();
    }

    //BaseAdapter默认继承的方法，返回数据长度
    @Override
    public int getCount() {
        // 判断 数据是否为空
        // 如果为空，则这里返回0  ;  不为空，返回这个数据源的长度
        // 同时切换无数据View和有数据View的显示
        if (list == null || list.size() == 0) {
            // The visibility is updated as a side effect whenever the widget asks for the count,
            // so both views follow the data after each notifyDataSetChanged.
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
            return 0;
        } else {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.GONE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            return list.size();
        }
    }

    //BaseAdapter默认继承的方法，根据位置获取数据
    @Override
    public Data getItem(int position) {
        // Reads the field directly, so the list must be non-null and position must lie between 0
        // and getCount()-1.
        return list.get(position);
    }

    //BaseAdapter默认继承的方法，根据位置获取数据的ID
    @Override
    public long getItemId(int position) {
        //数据不加工，所以ID就是位置
        return position;
    }

    //这个方法返回每一个列表项
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse. The row is inflated for this
        // position's view type (0 unless a subclass overrides getItemViewType), using parent for
        // layout params without attaching to it.
        if (convertView == null) {
            /*
            inflate(布局，父布局，是否附加上父布局)
            1.   布局：需要转换的xml
            2.   父布局：这里的parent是ListView or GridView，用来生成LayoutParams
            3.   是否附加上父布局：列表项由ListView / GridView 自己添加，所以为false
             */

            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);

            //连接／获取控件
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        //设置数据（convertView可能是复用的旧View，所以每次都要设置）
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    //连接／获取布局控件(内容 data + view 都有，随便用)
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

    //加载布局资源
    public abstract int getLayoutId(int viewType);

    //显示数据/处理事件
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int viewType);

    /**
     * 没有数据时显示的View, 有数据时隐藏
     * <p>
     * baseAdapter.setNoDataShowView().setEmptyDataView()
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        // Returns this so the two setters can be chained; the views change state only on the next
        // getCount call.
        this.noDataShowView = noDataShowView;
        return this;
    }


    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }


}
