/*
 * Binds a list of LockedAppInfo entries to list rows, showing each app's label, icon and a lock
 * marker. A row is inflated once and given a view holder in its tag, and later calls reuse that
 * holder and only rebind data. The item list is kept by reference, so each call reads whatever the
 * list holds at that moment.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;
import com.nd.android.pandahomepro.R;

import java.util.List;

class AppListAdapter extends BaseAdapter {

	final AppEncryptAppListActivity activity;
	private LayoutInflater inflater;
	
	/**
	 * Must not be null, because getCount and getView read it on every call without a check.
	 */
	private List items = null;
	
	public AppListAdapter(AppEncryptAppListActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		inflater = activity.getLayoutInflater();
	}
	
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		AppViewHolder holder;
		if(view == null) {
			view = inflater.inflate(R.layout.app_encrypt_app_list_item, null);
	       holder = new AppViewHolder(activity);
	       holder.icon = (ImageView)view.findViewById(R.id.im_app_icon);
	       holder.nameView = (TextView)view.findViewById(R.id.tv_app_name);
	       holder.checkView = (ImageView)view.findViewById(R.id.im_radio_icon);
	       view.setTag(holder);
		}else {
			holder = (AppViewHolder)view.getTag();
		}
		LockedAppInfo appInfo = (LockedAppInfo)items.get(position);
		String label = appInfo.getLabel();
		holder.nameView.setText(label);
		holder.icon.setImageDrawable(appInfo.getIcon(activity.context));
		// Both branches set an image because a recycled row still shows the previous item's
		// marker.
		if(appInfo.isLocked()) {
			holder.checkView.setImageResource(R.drawable.ih_hid);
		}else {
			holder.checkView.setImageResource(R.drawable.ih_dis);
		}
		return view;
	}

}
