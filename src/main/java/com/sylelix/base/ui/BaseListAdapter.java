/*
 * List adapter base holding the context, the backing list and an inflater; subclasses supply
 * getView.
 */
package com.sylelix.base.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater inflate;

	public BaseListAdapter(Context context, List<T> objects) {
		mContext = context;
		mList = objects;
		inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null list or for a position at or past the end.
		return mList != null && mList.size() > position ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		mContext.startActivity(intent);
	}
}
