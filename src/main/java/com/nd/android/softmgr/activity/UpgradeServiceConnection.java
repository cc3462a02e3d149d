/*
 * Binding callback for the upgrade activity: on connect it takes the service from the
 * ServiceBinder and shows loading, and on disconnect it sends 10001 to the activity's handler.
 */
package com.nd.android.softmgr.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.android.softmgr.util.Logger;

class UpgradeServiceConnection implements ServiceConnection {

	final SoftMgrUpgradeActivity activity;

	UpgradeServiceConnection(SoftMgrUpgradeActivity activity) {
		this.activity = activity;
	}

	// 连接成功后针对不同状态进行处理
	@Override
	public void onServiceConnected(ComponentName className, IBinder rawBinder) {
		Logger.debug("UpgradeServiceConnection", "Service Connection Success");
		// The cast holds only when the bound service returns a ServiceBinder, which means it runs
		// in the same process.
		ServiceBinder binder = (ServiceBinder) rawBinder;
		// IgnoreClickListener does nothing while upgradeService is null, and the field is set here
		// before showLoading runs.
		activity.upgradeService = binder.getService();

		activity.showLoading();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Logger.debug("UpgradeServiceConnection", "Service Connection Filed");
		activity.sendMessage(activity.messageHandler, 10001);
	}
}
