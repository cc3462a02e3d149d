/*
 * Binds the activity to SoftMgrUpgradeService through the application context, keeping the new
 * connection on the activity. BIND_AUTO_CREATE creates the service if it is not running.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.Intent;

class UpgradeServiceBinder implements Runnable {
    final SoftMgrUpgradeActivity activity;
    
    UpgradeServiceBinder(SoftMgrUpgradeActivity activity) {
        this.activity = activity;
    }
		
		@Override
		public void run() {
			activity.serviceConnection = new UpgradeServiceConnection(activity);
			Intent intent = new Intent(activity.getApplicationContext(), SoftMgrUpgradeService.class);
			//绑定后台更新服务
			activity.getApplicationContext().bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
