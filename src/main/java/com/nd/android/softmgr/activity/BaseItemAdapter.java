package com.nd.android.softmgr.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;


/**
 * Base of the software manager's list adapters: rows are the items of the list it was given,
 * reachable as items or list; subclasses make the row views.
 */
public abstract class BaseItemAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<SoftItem> items;
	protected List list;

	@SuppressWarnings("unchecked")
	public BaseItemAdapter(Context context, List items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.list = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
