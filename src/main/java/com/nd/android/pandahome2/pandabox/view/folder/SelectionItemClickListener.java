/*
 * Removes a tapped app from the selection. Its id leaves the owner's selectedApps, and the app
 * leaves the items list; the title count is then rebuilt and both list adapters refresh.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahomepro.R;

import java.util.List;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
	private final List items;
	private final TextView titleView;
	private final ListView firstList;
	private final ListView secondList;
	
	final AppSelectDialogBuilder owner;
	
	SelectionItemClickListener(AppSelectDialogBuilder owner, List items, TextView titleView,
			ListView firstList, ListView secondList) {
		
		this.owner = owner;
		this.items = items;
		this.titleView = titleView;
		this.firstList = firstList;
		this.secondList = secondList;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The app is read through the adapter of whichever list was tapped.
		AppSelectionAdapter adapter = (AppSelectionAdapter)parent.getAdapter();
		AppOrder app = (AppOrder)adapter.getItem(position);
		// Keeping the id boxed makes remove resolve to remove(Object) if selectedApps is a List,
		// never to removal by index.
		Integer appId = app.getAppId();
		
		owner.selectedApps.remove(appId);
		items.remove(app);
		
		// The format string takes two arguments: the new selected count and the owner's
		// unselectedCount.
		titleView.setText(owner.launcher.getString(R.string.menu_title_selected, owner.selectedApps.size(), owner.unselectedCount));
		((AppSelectionAdapter)firstList.getAdapter()).notifyDataSetChanged();
		((AppSelectionAdapter)secondList.getAdapter()).notifyDataSetChanged();
	}
}
