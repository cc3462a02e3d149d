/*
 * Switches the widget dialog to its installed-only tab: it marks that tab selected, sets the
 * dialog's installedOnly flag and reloads the list.
 */
package com.nd.android.launcher.widgetdialog;

import android.view.View;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.pandahomepro.R;

class InstalledTabClickListener implements View.OnClickListener {

	final WidgetListDialog father;
	private final TextView installedView;
	private final TextView uninstalledView;
	private final Launcher launcher;
	
	InstalledTabClickListener(WidgetListDialog father, TextView installedView, TextView uninstalledView, Launcher launcher){
		this.father = father;
		this.installedView = installedView;
		this.uninstalledView = uninstalledView;
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(View v) {
		installedView.setBackgroundResource(R.drawable.tab_item_selected_background);
		uninstalledView.setBackgroundResource(R.drawable.tab_item_normal_background);

		// The flag lives on the dialog, so later reloads by AppChangeReceiver keep this tab's
		// filter.
		father.installedOnly = true;
		
		father.items =  WidgetUtil.getWidgetStatusList(launcher, father.installedOnly);
		
		// A new adapter replaces the old one, and a background refresh notifies whichever adapter
		// the dialog holds when that refresh finishes.
		father.adapter = new WidgetListAdapter(launcher, father.items);
		father.listView.setAdapter(father.adapter);
	}

}
