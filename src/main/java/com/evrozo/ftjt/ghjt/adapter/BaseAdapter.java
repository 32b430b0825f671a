/*
 * A generic ListView adapter that holds an optional data list and hands row work to subclasses in
 * two steps: connectLayout runs once, when a row view is first inflated, and showData runs on
 * every bind with that row's item. getLayoutId chooses the layout from the value of
 * getItemViewType, so a subclass with several layouts has to return matching types from there.
 * getCount also acts as a visibility switch for two optional views that are registered through the
 * chainable setters.
 */
package com.evrozo.ftjt.ghjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    private Context context;
    /**
     * This list may stay null until getList() or setList() supplies one; getCount() treats null as
     * zero rows, while getList() replaces null with a new empty ArrayList.
     */
    private List<Data> list;
    private LayoutInflater inflater;

    private View noDataShowView;
    private View emptyDataView;

    /**
     * listview 设置id
     * @param viewType
     * @return
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 设定listview 内容
     *
     * @param id            当前定位的值
     * @param convertView   当前显示的视图
     * @param parent        父类
     * @param inflater
     * @param list          数据列表
     * @param context
     * @param viewType      当父类在多布局时 视图类型
     */
    public abstract void connectLayout(int id, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

    /**
     *  设定listview 的数据显示
     * @param id            当前定位的值
     * @param convertView   当前显示的视图
     * @param parent
     * @param inflater
     * @param data          当前显示的数据对象
     * @param context
     * @param viewType      当前使用布局的类型
     */
    public abstract void showData(int id, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int viewType);


    public BaseAdapter(Context context) {
        // Chains with a null list, so no list exists until getList() creates one or setList() sets
        // one.
        this(context, null);
    }
    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 返回list的数据集
     * @return
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     *  给list存放数据 并刷新ListView
     * @param list
     */
    public void setList(List<Data> list) {
        // Stores the caller's reference as given, and null is accepted; later changes to that list
        // appear after the next notifyDataSetChanged().
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     *  清除list的数据，让视图显示为空
     */
    public void clearList(){
        // Goes through getList() so that clearing never meets a null list.
        getList().clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // With no rows, noDataShowView is shown and emptyDataView is hidden; with rows it is the
        // reverse. These visibility changes happen only when the ListView asks for the count, for
        // example after notifyDataSetChanged().
        if (list == null || list.size() == 0){
            if (noDataShowView != null){
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if (emptyDataView != null){
                emptyDataView.setVisibility(View.GONE);
            }
            return 0;
        }else {
            if (noDataShowView != null){
                noDataShowView.setVisibility(View.GONE);
            }
            if (emptyDataView != null){
                emptyDataView.setVisibility(View.VISIBLE);
            }
            return list.size();
        }
    }

    @Override
    public Data getItem(int position) {
        // Depends on getCount() to bound position, because a null list has count 0 and so no row
        // is requested.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // connectLayout runs only for newly inflated views, so anything it sets up (such as a
        // holder stored with setTag) must live on the view to survive reuse; it gets getList(),
        // which is never null.
        if (convertView == null){
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        // Runs on every bind, both fresh and recycled, so showData must reset every field that
        // differs between rows.
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));

        return convertView;
    }

    /**
     * 没有数据时候显示的视图
     * @param view
     * @return
     */
    public BaseAdapter setNoDataShowView(View view){
        this.noDataShowView = view;
        return this;
    }
    /**
     * 有数据时候显示的空数据视图
     * @param view
     * @return
     */
    public BaseAdapter setEmptyDataView(View view){
        this.emptyDataView = view;
        return this;
    }


}
