/*
 * Generic list adapter for a ListView: it holds a list of items and leaves layout choice, one-time
 * view setup and per-row binding to three abstract methods. getCount also switches two optional
 * placeholder views between empty and non-empty states, so their visibility follows the list each
 * time the list view asks for the count.
 */
package com.evrozo.ftjt.kaoshitong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {

    private View emptyDataView;
    private View noDataShowView;
    public final static String TAG="--BaseAdapter";
    private List<Data> list;
    private Context context;
    private LayoutInflater inflater;


    /**
     * The list stays null until getList or setList supplies one.
     */
    public BaseAdapter(Context context){
        this(context, null);
    }

    public BaseAdapter(Context context, List<Data> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first call, so callers can add to it directly and then call
     * notifyDataSetChanged.
     */
    public List<Data> getList(){
        if(list == null){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * up after the next refresh.
     */
    public void setList(List<Data> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Clears in place, so a list handed to setList or the constructor is emptied for its owner as
     * well.
     */
    public void clearList(){
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * Both null and empty count as zero rows; noDataShowView is shown only when there are no rows,
     * and emptyDataView only when there are some.
     */
    @Override
    public int getCount() {
        if(list == null || list.size() ==0){
            if(noDataShowView != null) {
                noDataShowView.setVisibility(View.VISIBLE);
            }
            if(emptyDataView != null) {
                emptyDataView.setVisibility(View.GONE);
            }
            return 0;
        }else{
            if(noDataShowView != null) {
                noDataShowView.setVisibility(View.GONE);
            }
            if(emptyDataView != null) {
                emptyDataView.setVisibility(View.VISIBLE);
            }
        }
        return	list.size();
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
     * The layout lookup and connectLayout run only when a row view is first inflated, while
     * showData runs on every call, recycled views included, so per-row values must be set in
     * showData.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
            connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
        }

        showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));
        return convertView;
    }

    public abstract int getLayoutId(int itemViewType);

    public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int itemViewType);

    public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, int itemViewType);

    /**
     * Returns the adapter so calls can be chained; the new view takes its visibility on the next
     * getCount call.
     */
    public BaseAdapter setNoDataShowView(View noDataShowView){
        this.noDataShowView = noDataShowView;
        return this;
    }

    public BaseAdapter setEmptyDataView(View emptyDataView){
        this.emptyDataView = emptyDataView;
        return this;
    }
}
