/*
 * Generic list adapter base. Subclasses supply a layout id per view type, build a new row in
 * connectLayout, and fill it on every getView call through showData. The adapter holds the data
 * list and toggles two optional views during getCount: the first shows only when the list is
 * empty, and the second only when it has items. setList and clearList both call
 * notifyDataSetChanged, so getCount, and with it the toggling, runs again.
 */
package com.evrozo.ftjt.ywjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    public static final String TAG = "--BaseAdapter";

    /**
     * This may stay null until getList or setList is called. getCount and getItem read the field
     * directly, while getList always hands back a non-null list.
     */
    private List<Data> list;
    private LayoutInflater inflater;
    private Context context;

    // 没有数据时显示的view
    private View noDataShowView;
    // 有数据时显示、没有数据时隐藏的view
    private View emptyDataView;

    public BaseAdapter(Context context) {
        this(context,null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first use so callers can add to it without a null check. Items
     * added this way show only after notifyDataSetChanged is called.
     */
    public List<Data> getList() {
        if (list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, creating it first if it is null. getCount then returns 0 and the
     * no-data view becomes visible.
     */
    public void clearList(){
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Besides returning the size, this sets the visibility of the two optional views, so they
        // follow the data each time the list view asks for the count. A null list counts as empty.
        int size = 0;
        if (list == null || list.size() == 0){
            /**在没有数据的时候，显示noDataShowView*/
            if (noDataShowView != null){
                noDataShowView.setVisibility(View.VISIBLE);
            }
            /**在没有数据时，隐藏emptyDataView*/
            if (emptyDataView != null){
                emptyDataView.setVisibility(View.GONE);
            }


        }else {
            /**在有数据时，隐藏noDataShowView*/
            if (noDataShowView != null){
                noDataShowView.setVisibility(View.GONE);
            }
            /**在有数据时，显示emptyDataView*/
            if (emptyDataView != null){
                emptyDataView.setVisibility(View.VISIBLE);
            }

            size = list.size();
        }
        return size;
    }

    @Override
    public Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * connectLayout runs only for a freshly inflated view, while showData runs for both new and
     * recycled views. Anything that differs per item must therefore be set in showData.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null){
            // The view type comes from getItemViewType, which this class does not override. The
            // framework default returns 0, so every row uses getLayoutId(0) unless a subclass
            // overrides it.
            view = inflater.inflate(getLayoutId(getItemViewType(position)),viewGroup,false);
            connectLayout(position,view,viewGroup,inflater,getList(),context,getItemViewType(position));
        }
        showData(position,view,viewGroup,inflater,getItem(position),context,getItemViewType(position));
        return view;

    }

    /**
     * 设置没有数据的时候显示的view
     * @param noDataShowView
     */
    public BaseAdapter setNoDataShowView(View noDataShowView){
        // Returns this so the setters can be chained. The view's visibility only changes at the
        // next getCount call.
        this.noDataShowView = noDataShowView;
        return this;
    }



    /**
     * 设置有数据时显示、没有数据时隐藏的view
     * @param view
     * @return
     */
    public BaseAdapter setEmptyDataView(View view){
        this.emptyDataView = view;
        return this;
    }

    /**责任：布局的层级处理
     * 参数包括：当前点位、当前View、当前ViewGroup、当前layoutInflater、集合、Context
     * 不需要返回结果
     */
    public abstract void connectLayout(final int position, View view, ViewGroup viewGroup,
                                       LayoutInflater inflater, List<Data> list,
                                       Context context,int viewType);

    /**
     * 责任：分类产生布局文件
     * @return
     * @param itemViewType
     */
    public abstract int getLayoutId(int itemViewType);

    /**责任：把当前条目的数据显示到控件上
     * @param position
     * @param view
     * @param viewGroup
     * @param inflater
     * @param data
     * @param context
     */
    public abstract void showData(final int position, View view, ViewGroup viewGroup,
                                  LayoutInflater inflater, Data data, Context context,
                                  int viewType);
}
