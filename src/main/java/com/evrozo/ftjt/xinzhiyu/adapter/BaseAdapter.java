/*
 * Gives ListView adapters a shared generic base that keeps a `List<Data>` and splits row building
 * into three subclass hooks. Those hooks are `getLayoutId` for the layout of each view type,
 * `connectLayout` which runs once when a row view is inflated, and `showData` which runs on every
 * bind. `getCount` also toggles two optional caller-supplied views according to whether the list
 * is empty.
 */
package com.evrozo.ftjt.xinzhiyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<Data> extends android.widget.BaseAdapter {
	public static final String TAG = "--BaseAdapter";

	private Context context;
	private List<Data> list;
	private LayoutInflater inflater;
	private View emptyDataView;
	private View noDataShowView;

	public BaseAdapter(Context context) {
		this(context, null);
	}

	public BaseAdapter(Context context, List<Data> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Creates an empty ArrayList on first use, so callers can add to the result even when the
	 * adapter was built without a list.
	 */
	public List<Data> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public void setList(List<Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		// Uses `getList()` so that clearing also works when no list has been set.
		getList().clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts the same as an empty one. Because ListView calls `getCount` whenever
		// it lays out, the visibility of the two extra views follows the data: `noDataShowView`
		// appears and `emptyDataView` is hidden when there are no items, and the reverse when
		// there are items.
		if (list == null || list.size() == 0) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only new rows are inflated and wired through `connectLayout`. Recycled rows skip that
		// step, so any view references a subclass needs must be kept on the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(getLayoutId(getItemViewType(position)), parent, false);
			connectLayout(position, convertView, parent, inflater, getList(), context, getItemViewType(position));
		}
		// Runs for both new and recycled rows, so it must overwrite every value a previous item
		// may have left behind.
		showData(position, convertView, parent, inflater, getItem(position), context, getItemViewType(position));

		return convertView;
	}

	public abstract int getLayoutId(int viewType);

	/**
	 * 仅在新建 convertView 时调用一次
	 * 用 convertView.findViewById(R.id.xx)，对 convertView 初始化引用 控件
	 */
	public abstract void connectLayout(int position, View convertView, ViewGroup parent, LayoutInflater inflater, List<Data> list, Context context, int viewType);

	/**
	 * 显示数据
	 */
	public abstract void showData(int position, View convertView, ViewGroup parent, LayoutInflater inflater, Data data, Context context, final int viewType);

	/**
	 * 当数据为空时所显示的View
	 */
	public BaseAdapter setNoDataShowView(View noDataShowView) {
		this.noDataShowView = noDataShowView;
		return this;
	}

	/**
	 * 当数据为空时所隐藏的View
	 */
	public BaseAdapter setEmptyDataView(View emptyDataView) {
		this.emptyDataView = emptyDataView;
		return this;
	}
}
