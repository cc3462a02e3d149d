/*
 * Switches the widget dialog to its other tab: the uninstalled tab is highlighted, installedOnly
 * becomes false, and the list is reloaded with a new adapter.
 */
package com.nd.android.launcher.widgetdialog;

import android.view.View;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.pandahomepro.R;

class UninstalledTabClickListener implements View.OnClickListener {

	final WidgetListDialog father;
	private final Launcher launcher;
	private final TextView installedView;
	private final TextView uninstalledView;
	
	UninstalledTabClickListener(WidgetListDialog father, TextView installedView, TextView uninstalledView, Launcher launcher){
		this.father = father;
		this.installedView = installedView;
		this.uninstalledView = uninstalledView;
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(View v) {

		installedView.setBackgroundResource(R.drawable.tab_item_normal_background);
		uninstalledView.setBackgroundResource(R.drawable.tab_item_selected_background);

		// The flag stays on the dialog, so later reloads by AppChangeReceiver use this tab's
		// setting too.
		father.installedOnly = false;
		
		father.items =  WidgetUtil.getWidgetStatusList(launcher, father.installedOnly);
		
		// Because the adapter is replaced rather than changed, a pending background refresh calls
		// notifyDataSetChanged on this new adapter.
		father.adapter = new WidgetListAdapter(launcher, father.items);

		father.listView.setAdapter(father.adapter);
	}

}
