/*
 * Broadcast receiver for the upgrade screen that shows the loading view for any intent it
 * receives, but only once the activity's upgradeService is set.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpgradeReceiver extends BroadcastReceiver {
	
	final SoftMgrUpgradeActivity activity;
	
	UpgradeReceiver(final SoftMgrUpgradeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(activity.upgradeService != null) {
			activity.showLoading();
		}
	}

}
