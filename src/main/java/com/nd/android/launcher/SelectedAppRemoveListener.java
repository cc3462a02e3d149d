/*
 * Removes a tapped app from the add-apps dialog's selection. The "package|class" key is dropped
 * from owner.selectedApps and the AppInfo from selectedList. The count title is rewritten, and
 * both the selected and available lists are refreshed.
 */
package com.nd.android.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * 移除已选应用
 */
class SelectedAppRemoveListener implements
		android.widget.AdapterView.OnItemClickListener {
	final AddAppsDialog owner;

	private final List selectedList;
	private final TextView countView;
	private final ListView selectedListView;
	private final ListView availableListView;

	SelectedAppRemoveListener(AddAppsDialog dialog,
			List list, TextView textView,
			ListView selectedListView,
			ListView availableListView) {
		owner = dialog;
		selectedList = list;
		countView = textView;
		this.selectedListView = selectedListView;
		this.availableListView = availableListView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		AddItemAdapter adapter = (AddItemAdapter) parent.getAdapter();
		AppInfo appInfo = (AppInfo) adapter.getItem(pos);
		// This key must match the form AppSelectListener adds, or the set removal finds nothing.
		String packageName = new StringBuilder(String.valueOf(appInfo.intent
				.getComponent().getPackageName())).append("|").append(appInfo.intent
				.getComponent().getClassName()).toString();

		owner.selectedApps.remove(packageName);
		// List.remove(Object) drops the first element equal to appInfo; pos is not used as an
		// index here.
		selectedList.remove(appInfo);

		// 修改标题
		countView.setText(owner.launcher.getString(
						R.string.menu_title_selected_apps, new Object[] {
								Integer.valueOf(owner.selectedApps.size()),
								Integer.valueOf(owner.emptyCount) }));

		// 刷新列表
		((AddItemAdapter) selectedListView.getAdapter())
				.notifyDataSetChanged();
		((AddItemAdapter) availableListView.getAdapter())
				.notifyDataSetChanged();
	}
}
