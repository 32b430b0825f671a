/*
 * Generic list adapter base that holds the data list and an inflater and leaves row layout and
 * binding to subclasses. getView inflates a row from getLayoutId for the item's view type only
 * when no recycled view is passed, and calls connectLayout once for that new view. It then calls
 * showData with the item at that position on every call. getCount also toggles two optional views:
 * noDataShowView is shown and emptyDataView hidden when the list is null or empty, and the reverse
 * otherwise.
 */
package com.evrozo.ftjt.zhuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter的基类：
 * 主要节省三部分代码：
 * <p>
 * 1、getItem 2、getItemId 3、setList
 *
 * @param <Data> 要展示的数据类型
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    /**
     * 数据源
     */
    private List<Data> list;
    private Context context;
    private LayoutInflater inflater;

    public BaseAdapter(Context context) {
        // A null list is allowed: getCount reports 0 and getList creates an empty list on demand.
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取list
     */
    public List<Data> getList() {
        // Lazily creates the list so callers and clearList never get null; the created list
        // becomes the backing list, so adding to it changes what the adapter shows.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * 设置list
     */
    public void setList(List<Data> list) {
        // Replaces the reference without copying; null is accepted and shows as an empty list.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清除list
     */
    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Visibility of the two optional views is updated as a side effect each time the list view
        // asks for the count, for example after notifyDataSetChanged.
        if (list == null||list.size() == 0) {
            // 显示没有数据的View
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
    @Override
    public Data getItem(int position) {
        // Reached only for positions below getCount, so the list is non-null here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views skip both inflation and connectLayout, so connectLayout gets the
            // whole list and runs only once per row view. Per-position content belongs in
            // showData.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 连接 View
     *
     * @param position         位置
     * @param convertView      convertView
     * @param parent           parent
     * @param layoutInflater   layoutInflater
     * @param list           list
     * @param context          context
     * @param itemViewType     itemViewType
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater, List<Data> list, Context context, int itemViewType);

    /**
     * 显示数据
     *
     * @param position       position
     * @param convertView    convertView
     * @param parent         parent
     * @param layoutInflater layoutInflater
     * @param data           数据
     * @param context        context
     * @param itemViewType   itemViewType
     */
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater, Data data, Context context, int itemViewType);

    /**
     * 得到布局 id
     *
     * @param itemViewType itemViewType
     * @return id
     */
    public abstract int getLayoutId(int itemViewType);

    /**
     * 没有数据显示的 View
     */
    private View noDataShowView;

    /**
     * 设置 没有数据显示的 View
     *
     * @param noDataShowView View
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        // Returns this so the setters can be chained after construction.
        this.noDataShowView = noDataShowView;
        return this;
    }

    /**
     * Shown only while the list has items, and hidden when it is null or empty.
     */
    private View emptyDataView;

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }
}
