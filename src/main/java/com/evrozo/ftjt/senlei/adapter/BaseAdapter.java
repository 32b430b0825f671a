package com.evrozo.ftjt.senlei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Adapter
 * Adapter的基类，抽取一些通用的方法
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    private List<Data> list;

    private View noDataShowView;
    private View emptyDataView;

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
     * 通常需要在数据集list中添加或移除单个元素后，需要调用getList()
     * 来获取list(防止List为空)
     *
     * @return 当前对象中的List<Data> 对象
     */
    public List<Data> getList() {
        // The list is created lazily, so getList, clearList and add-then-refresh work before any
        // setList. The new list is stored, so later calls return the same instance.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 设置listView中的数据
     * 在初始化数据时，调用该方法传递数据集List<Data>,也可动态变化list内 元素，后调用 setList(List<Data> list) 方法进行刷新
     * 刷新时调用 notifyDataSetChanged 方法,直接刷新UI
     *
     * @param list 要传递的数据集(一般为List<Data>)
     */
    public void setList(List<Data> list) {
        // Null is accepted here. getCount then returns 0 and shows noDataShowView.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清空list中元素，并刷新Adapter
     */
    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * @return listView中item的条数
     */
    @Override
    public int getCount() {
        int count;

        // Besides counting, this sets the visibility of both optional views on every call. An
        // empty list is handled the same as null.
        if (list != null && list.size() != 0) {
            count = list.size();

            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.GONE);
            }

            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }

        } else {
            count = 0;
            if (noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }

            if (emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
        }

        return count;
    }

    /**
     * @return 对象中的集合
     */
    @Override
    public Data getItem(int position) {
        // This reads the field directly, not through getList.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params to the item root
            // without attaching it, because the ListView adds the row itself. getItemViewType
            // returns 0 unless a subclass overrides it.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            /*
			 *主布局的获取,只在convertView创建时调用一次
			 */
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
		/*
		 *每个View的展示
		 */
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 设置没有数据时显示的View
     *
     * @param noDataShowView Some info when there is no data in the listView
     * @return self BaseAdapter
     */
    public BaseAdapter setNoDataShowView(View noDataShowView) {
        // Both setters return this, so they can be chained after construction.
        this.noDataShowView = noDataShowView;
        return this;
    }

    /**
     * 设置有数据时显示的View
     *
     * @param emptyDataView refresh layout when there is data in the listView
     * @return self BaseAdapter
     */
    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    /**
     * item的获取
     * 1.此方法将item的绑定和获取分开、集中处理。
     * 2.亦可利用getItemViewType(int position) 方法，返回不同的int值，同时getLayoutId(int itemType) 方法根据item值加载不同的布局。
     * 3.connectLayout方法中完成对所有组件的连接绑定
     * 4.connectLayout方法只在convertView创建时由父类调用一次，数据集通过参数传递
     *
     * @param position  item的位置，知道是第几条item
     * @param inflater  LayoutInflater对象
     * @param convertView      可直接连接setTag()方法,保存ViewHolder用于复用
     * @param viewGroup parent 对象
     * @param list      Data list
     * @param context   Activity 窗口对象
     * @param itemType  item的类型
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup viewGroup,
                                       LayoutInflater inflater, List<Data> list, Context context, int itemType);


    /**
     * item控件显示
     * 每次getView时调用，一般是该方法进行修改
     * note:
     * 1.getItemViewType(int position)方法，返回不同的int值，同时getLayoutId(int itemType) 根据item值加载不同的布局。
     *
     * @param convertView      convertView
     * @param inflater  LayoutInflater being used in getView()
     * @param position  position in list
     * @param data      one data
     * @param context   Activity context
     */
    public abstract void showData(int position, View convertView, ViewGroup parent,
                                  LayoutInflater inflater, Data data, Context context, int itemType);

    /**
     * 要加载的资源id
     * 根据不同的item返回不同的布局id
     *
     * @param itemType 要连接的子布局类型
     * @return 资源id
     */
    public abstract int getLayoutId(int itemType);
}
