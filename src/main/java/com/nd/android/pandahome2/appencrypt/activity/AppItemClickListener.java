/*
 * Toggles the locked flag of the tapped row and asks the list handler to refresh. The first-run
 * notice is shown only when the row goes from unlocked to locked. position indexes apps, the list
 * currently shown.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AppEncryptAppListActivity activity;

	AppItemClickListener(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final LockedAppInfo selectedApp = activity.apps.get(position);
		if (selectedApp != null) {
			if (!selectedApp.isLocked())
				activity.showFirstRunNotice();
			selectedApp.setLocked(!selectedApp.isLocked());
			activity.handler.sendEmptyMessage(10000);
		}
	}
};
