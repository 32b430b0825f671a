package com.evrozo.ftjt.zhongyan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply a layout id, a binding step run once per inflated row, and a display step run
 * on every bind, called in that order by getView.
 */
public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";

    private Context context;
    private LayoutInflater inflater;
    private List<Data> list;
    /**
     * 适配器没有数据时显示的空布局
     */
    private View noDataShowView;
    /**
     * 适配器数据为空时隐藏
     */
    private View emptyDataView;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first use, so callers never get null; that new list becomes the
     * adapter's data.
     */
    public List<Data> getList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * 设置数据
     * 此方法内会调用适配器刷新方法
     *
     * @param list 需要显示的数据集合
     */
    public void setList(List<Data> list) {
        // The list is kept by reference and may be null, in which case getCount returns 0.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 清空适配器数据
     * 此方法内会调用适配器刷新方法
     */
    public void clearList() {
        // Clears the current list in place, so a list passed to setList or the constructor is
        // emptied too.
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Besides counting, this sets the visibility of the two optional views, so they only
        // change when the list view asks for the count.
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.GONE);
            return 0;
        } else {
            if (noDataShowView != null) noDataShowView.setVisibility(View.GONE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.VISIBLE);
            return list.size();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // connectLayout runs only when a new row is inflated; anything that depends on the
            // item must go in showData, which also runs for recycled rows.
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }
        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    /**
     * 获取条目布局id
     *
     * @param viewType 视图类型 注意：如未重写getViewTypeCount方法 此处为0，具体布局id应直接返回
     * @return 具体布局id
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 绑定布局
     *
     * @param position       索引号
     * @param convertView    子条目布局
     * @param parent         父布局
     * @param inflater       窗体映射者
     * @param list           列表数据集合
     * @param context        上下文
     * @param itemViewType   条目布局类型
     * @category 条目布局初始化
     */
    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int itemViewType);

    /**
     * 显示布局
     *
     * @param position            索引号
     * @param convertView         子条目布局
     * @param parent              父布局
     * @param inflater            窗体映射者
     * @param data                数据
     * @param context             上下文
     * @param itemViewType        条目布局类型
     * @category 显示布局
     */
    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int itemViewType);

    /**
     * 设置 当前列表为空时要显示的布局
     * 通过此方法将布局设置到适配器，
     * 如果getCount方法 为0，显示当前布局，否则隐藏当前布局
     * 仅在当前类的getCount方法中控制显影
     *
     * @param emptyView 布局
     */
    public BaseAdapter setNoDataShowView(View emptyView) {
        this.noDataShowView = emptyView;
        return this;
    }

    /**
     * 设置 当前列表为空时隐藏的布局
     * 通过此方法将布局设置到适配器，
     * 如果getCount方法 为0，隐藏当前布局，否则显示当前布局
     * 仅在当前类的getCount方法中控制显影
     *
     * @param emptyView 布局
     */
    public BaseAdapter setEmptyDataView(View emptyView) {
        this.emptyDataView = emptyView;
        return this;
    }

}
