/*
 * Generic adapter base that holds one list of items and inflates rows from a layout chosen by a
 * subclass. Row binding is split into a one-time connectLayout call for new views and a showData
 * call on every getView. getCount also switches two optional views by whether the list has items,
 * so their visibility follows each data change the hosting AdapterView reads.
 */
package com.evrozo.ftjt.zcjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    private View noDataShowView;
    private View emptyDataView;
    private Context context;
    private LayoutInflater inflater;
    private List<Data> list;


    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates and stores an empty ArrayList when no list was given, so callers can add items to
     * the returned list; adding this way does not notify, so call notifyDataSetChanged afterwards.
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<Data>();
        }
        return list;
    }

    /**
     * 设置数据集合
     *
     * @param list
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清空数据集合
     */
    public void clearList() {
        // Goes through getList, so a null list becomes an empty one; a list handed in by a caller
        // is emptied in place.
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty lists take the same path: noDataShowView is shown, emptyDataView hidden
        // and 0 returned; with items both visibilities are reversed.
        if (list != null && list.size() != 0) {
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.GONE);
            }
            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
            return list.size();
        }
        if (noDataShowView != null) {
            noDataShowView.setVisibility(View.VISIBLE);
        }

        if (emptyDataView != null) {
            emptyDataView.setVisibility(View.GONE);
        }
        return 0;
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
        // connectLayout runs only for a freshly inflated view, so one-time setup belongs there,
        // while showData runs on every call, reused views included. getLayoutId receives the item
        // view type, which android.widget.BaseAdapter reports as 0 for every position unless
        // getItemViewType is overridden.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 返回适配器布局的id
     *
     * @param position
     */
    public abstract int getLayoutId(int position);

    /**
     * 连接布局
     *
     * @param pos
     * @param convertView
     * @param parent
     * @param inflater
     * @param list
     * @param context
     * @param itemViewType
     */
    public abstract void connectLayout(int pos, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int itemViewType);

    /**
     * 数据展示
     *
     * @param pos
     * @param convertView
     * @param parent
     * @param inflater
     * @param data
     * @param context
     * @param itemViewType
     */
    public abstract void showData(int pos, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int itemViewType);

    /**
     * 添加无数据显示View类
     *
     * @param view
     * @return
     */
    public BaseAdapter setNoDataShowView(View view) {
        noDataShowView = view;
        return this;
    }

    /**
     * 设置数据提示语
     *
     * @param view 空布局
     * @return
     */

    public BaseAdapter setEmptyDataView(View view) {
        this.emptyDataView = view;
        return this;
    }
}
