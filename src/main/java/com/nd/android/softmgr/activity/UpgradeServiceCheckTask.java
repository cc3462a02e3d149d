/*
 * Loads the upgrade list in the background. Any failure is ignored, so the service always sends
 * 10000 to end the check.
 */
package com.nd.android.softmgr.activity;

/**
 * 启动检查任务
 */
class UpgradeServiceCheckTask implements Runnable {
	final SoftMgrUpgradeService service;

	UpgradeServiceCheckTask(SoftMgrUpgradeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			service.loadUpgradeList();
		} catch (Exception e) {
			
		}
		service.sendMessage(10000);
	}
}
