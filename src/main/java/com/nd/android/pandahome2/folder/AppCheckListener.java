package com.nd.android.pandahome2.folder;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.launcher.AppInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Toggles a row's checkbox and mirrors the new state in the shared map, keyed by component as AppListAdapter reads it.
 */
class AppCheckListener implements AdapterView.OnItemClickListener
{
	private HashMap checkedApps;
	private List appList;

	public AppCheckListener(List list, HashMap checkedapps2) {
		checkedApps = checkedapps2;
		appList = list;
	}

	public void onItemClick(android.widget.AdapterView adapterview, View view,
			int i, long l) {
		AppInfo info = (AppInfo) appList.get(i);
		AppViewHolder holder = (AppViewHolder) view.getTag();
		holder.checkBox.setChecked(!holder.checkBox.isChecked());

		// Apps of the same component share one key, so the last checked entry wins and unchecking
		// removes it.
		String key = UserFolderHelper.extractComponent(info.intent.toURI());
		if (holder.checkBox.isChecked()) {
			checkedApps
					.put(key, info);
		} else {
			checkedApps.remove(key);
		}
	}
}
