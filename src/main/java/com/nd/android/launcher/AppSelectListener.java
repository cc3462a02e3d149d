/*
 * Toggles an app's selection in the add-apps dialog when its row is tapped. A selection is keyed
 * by "package|class" in owner.selectedApps and mirrored by the AppInfo in selectedList. It is
 * capped at owner.emptyCount. After each tap the count title is rewritten and the selected list's
 * adapter is refreshed.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

import java.util.List;

class AppSelectListener implements android.widget.AdapterView.OnItemClickListener
{
	final AddAppsDialog owner;
	private final List selectedList;
	private final Context context;
	private final TextView countView;
	private final ListView selectedListView;
	
	AppSelectListener(AddAppsDialog dialog,
							List list,
							Context context,
							TextView textView,
							ListView listView)
    {
		owner = dialog;
		selectedList = list;
		this.context = context;
		countView = textView;
		selectedListView = listView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
    {
		AddItemAdapter adapter = (AddItemAdapter) parent.getAdapter();
		AppInfo appInfo = (AppInfo) adapter.getItem(pos);
		// The key joins the component's package and class with '|'. For example package p and
		// class p.Main give "p|p.Main". SelectedAppRemoveListener builds the same form, so the two
		// must stay in step.
		String packageName = new StringBuilder(String.valueOf(appInfo.intent.getComponent().getPackageName())).append("|")
				.append(appInfo.intent.getComponent().getClassName()).toString();

		// An app already in the set is deselected, and its row highlight is cleared to color 0.
		if (owner.selectedApps.contains(packageName))
		{
			owner.selectedApps.remove(packageName);
			selectedList.remove(appInfo);
			IconHolder holder = (IconHolder) view.getTag();
			holder.container.setBackgroundColor(0);
		} else if (!owner.selectedApps.contains(packageName)
						&& owner.selectedApps.size() < owner.emptyCount)
		{
			owner.selectedApps.add(packageName);
			selectedList.add(appInfo);
			IconHolder holder = (IconHolder) view.getTag();
			holder.container.setBackgroundColor(Color.parseColor("#E0E4EC"));
		} else
		{
			Toast.makeText(context,
							R.string.menu_add_items_tip, Toast.LENGTH_SHORT)
							.show();
		}
		// 标题也需要更新
		countView
						.setText(owner.launcher
										.getString(
														R.string.menu_title_selected_apps,
														new Object[] {
																Integer.valueOf(owner.selectedApps.size()),
																Integer.valueOf(owner.emptyCount) }));
		((AddItemAdapter) selectedListView.getAdapter()).notifyDataSetChanged();
	}
}
