/*
 * Generic list adapter that keeps its items in one list and splits row building into three
 * abstract hooks that subclasses fill in. getView inflates the layout from getLayoutId for a new
 * row and calls connectLayout once for it. It then calls showData on every call, so recycled rows
 * are re-filled too. getCount also switches two optional placeholder views on the item count.
 * setList and clearList call notifyDataSetChanged, which makes the list ask for the count again
 * and so refreshes those placeholders.
 */
package com.evrozo.ftjt.shengsen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建自己的BaseAdapter适配器
 */

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG="--BaseAdapter";
    private android.content.Context context;
    private LayoutInflater inflater;
    private List<Data> list;
    private View noDataShowView;
    private View emptyDataView;

    /**
     * With a null or empty list, noDataShowView is shown, emptyDataView is hidden and 0 is
     * returned. Otherwise the two views swap states and the list size is returned. Either
     * placeholder may be left unset.
     */
    @Override
    public int getCount() {
        if (list==null||list.size()==0){
            if (noDataShowView!=null)
                noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView!=null)
                emptyDataView.setVisibility(View.GONE);
            return 0;
        }
        if (noDataShowView!=null)
            noDataShowView.setVisibility(View.GONE);
        if (emptyDataView!=null)
            emptyDataView.setVisibility(View.VISIBLE);
        return list.size();
    }



    /**
     * Starts with no list; getList creates an empty one on first use.
     */
    public BaseAdapter(android.content.Context context) {
        this(context,null);
    }

    public BaseAdapter(android.content.Context context,List<Data>list) {
        this.context = context;
        this.list=list;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public Data getItem(int position) {
        // Expects a non-null list holding the position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items move.
        return position;
    }

    /**
     * 获取当前数据适配器的列表集合
     * @return
     */
    public List<Data> getList(){
        // Creates the list lazily so callers can add to it. The returned list is the adapter's
        // own, so direct changes need a notifyDataSetChanged to show.
        if (list==null)
            list=new ArrayList<>();
        return list;
    }

    /**
     * 设置包含数据的列表集合
     * @param list
     */
    public void setList(List<Data>list){
        // A null list is allowed here and counts as empty in getCount.
        this.list=list;
        notifyDataSetChanged();
    }

    /**
     * 清空列表信息
     */
    public void clearList(){
        // Going through getList turns a null list into an empty one before clearing.
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View view=convertView;
        // Only rows inflated here get connectLayout; rows passed back in skip it. showData below
        // must therefore set every item-dependent field. The view type comes from getItemViewType,
        // which returns 0 unless a subclass overrides it.
        if (view==null) {
            view=inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position,view,parent,inflater,getList(),context,getItemViewType(position));
        }
        showData(position,view,parent,inflater,getItem(position),context,getItemViewType(position));
        return view;
    }

    /**
     * 设置布局,如果viewType只有1种的话,就不用做判断
     * @param viewType 展示的view的类型
     * @return
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 连接子布局中的内容信息,即在这位textView等的绑定
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater,List<Data>list,android.content.Context context,int viewType);

    /**
     * 展示信息的地方
     * @param convertView view
     * @param parent ViewGroup
     * @param data Data
     */
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater,Data data,android.content.Context context,int viewType);


    /**
     * 设置当无数据的时候view显示的内容
     * @param noDataShowView View
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        // Returns the adapter for chaining; the view's state changes on the next getCount.
        this.noDataShowView = noDataShowView;
        return this;
    }

    /**
     * 设置当数据不为空的时候且列表展示内容没值
     * @param emptyDataView
     */
    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }
}
