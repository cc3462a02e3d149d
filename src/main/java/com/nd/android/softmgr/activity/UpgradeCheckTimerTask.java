/*
 * Each time the timer fires this task, it has the upgrade service start a check on the timer's
 * thread.
 */
package com.nd.android.softmgr.activity;

import java.util.TimerTask;

class UpgradeCheckTimerTask extends TimerTask {
	final SoftMgrUpgradeService service;

	UpgradeCheckTimerTask(SoftMgrUpgradeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.startCheck();
	}
}
