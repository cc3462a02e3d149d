/*
 * Item click listener for the uninstall list, which hands the item at the clicked position to
 * ApkInstaller.uninstallApp.
 */
package com.nd.android.softmgr.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.softmgr.util.ApkInstaller;

class UninstallItemClickListener implements AdapterView.OnItemClickListener {
	
	final SoftMgrUninstallActivity activity;
	
	UninstallItemClickListener(SoftMgrUninstallActivity activity) {
		this.activity = activity;
	}
	
	// clicking an item uninstalls that app
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The position indexes softList directly, so the adapter must show softList in the same
		// order.
		SoftItem item = activity.softList.get(position);
		ApkInstaller.uninstallApp(activity.context, item);
	}

}
