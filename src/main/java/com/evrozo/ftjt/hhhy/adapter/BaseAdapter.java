/*
 * Generic ListView adapter base that holds a list which may be null and leaves row layout and
 * binding to subclasses through three abstract hooks. getView inflates a row from getLayoutId only
 * when no recycled view is passed in, calls connectLayout once on that new row, then calls
 * showData on every call. getCount also switches two optional placeholder views each time the list
 * is counted: noDataShowView is shown when the list is null or empty, and emptyDataView is shown
 * otherwise. Both setters return the adapter so they can be chained.
 */
package com.evrozo.ftjt.hhhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
    public static final String TAG = "--BaseAdapter";
    private LayoutInflater inflater;
    /**
     * Both views are optional. getCount skips whichever one is still null.
     */
    private View noDataShowView, emptyDataView;
    private Context context;
    private List<Data> list;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so later calls and getCount
     * work on that same instance.
     */
    public List<Data> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Accepts null. getCount then reports zero and shows noDataShowView.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Goes through getList so clearing a null list does not throw, and then redraws with the
     * placeholder shown.
     */
    public void clearList() {
        getList().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // Visibility is set here because the list widget asks for the count when it lays out and
        // after each notifyDataSetChanged, so the placeholders follow the data without separate
        // calls.
        if (list == null || list.size() == 0) {
            if (noDataShowView != null) noDataShowView.setVisibility(View.VISIBLE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.GONE);
        } else {
            if (noDataShowView != null) noDataShowView.setVisibility(View.GONE);
            if (emptyDataView != null) emptyDataView.setVisibility(View.VISIBLE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // connectLayout runs only for freshly inflated rows, so subclasses look up child views
        // there and keep them, for example in the view tag. Recycled rows go straight to showData,
        // and the position passed to connectLayout is the row that first created the view, not the
        // rows it later shows.
        if (convertView == null) {
            convertView = inflater.inflate(
                    getLayoutId(getItemViewType(position)), parent, false
            );
            connectLayout(
                    position,
                    convertView,
                    parent,
                    inflater,
                    getList(),
                    context,
                    getItemViewType(position)
            );
        }
        showData(
                position,
                convertView,
                parent,
                inflater,
                getItem(position),
                context,
                getItemViewType(position)
        );
        return convertView;
    }

    public BaseAdapter setNoDataShowView(View noDataShowView) {
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView) {
        this.emptyDataView = emptyDataView;
        return this;
    }

    /**
     * Receives getItemViewType(position). With the framework's default single view type this is
     * always 0.
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 进行在getView中findViewById
     */
    public abstract void connectLayout(
            int position,
            View convertView,
            ViewGroup parent,
            LayoutInflater inflater,
            List<Data> list,
            Context context,
            int viewType
    );

    /**
     * 在此处数据绑定
     */
    public abstract void showData(
            int position,
            View convertView,
            ViewGroup parent,
            LayoutInflater inflater,
            Data data,
            Context context,
            int viewType
    );

}
