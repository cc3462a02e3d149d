/*
 * Reloads the widget dialog's list whenever its broadcast arrives, keeping the tab choice stored
 * on the dialog.
 */
package com.nd.android.launcher.widgetdialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;

class AppChangeReceiver extends BroadcastReceiver{

	final WidgetListDialog father;
	
	AppChangeReceiver(WidgetListDialog father){
		this.father = father;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		// Builds a new item list and a new adapter rather than notifying the old one, so the view
		// shows fresh data for the current tab.
		father.items = WidgetUtil.getWidgetStatusList(PandaAppUtils.getAppContext(), father.installedOnly);
		father.adapter = new WidgetListAdapter(PandaAppUtils.getAppContext(), father.items);
		father.listView.setAdapter(father.adapter);
	}

}
