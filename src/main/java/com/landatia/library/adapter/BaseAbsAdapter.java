package com.landatia.library.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; mDataSource is never null.
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDataSource = new ArrayList<T>();

	public BaseAbsAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Shows a copy of the given rows, so the caller may go on changing its own list.
	 */
	public void update(List<T> dataList) {
		mDataSource = dataList == null ? new ArrayList<T>() : new ArrayList<T>(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public T getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
