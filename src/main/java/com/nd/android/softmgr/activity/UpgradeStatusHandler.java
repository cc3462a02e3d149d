/*
 * Ends an upgrade check on the service's handler thread by broadcasting a status change.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class UpgradeStatusHandler extends Handler {
	final SoftMgrUpgradeService service;
	UpgradeStatusHandler(SoftMgrUpgradeService service) {
		this.service = service;
	}

	/**
	 * 发送检查状态变化广播
	 */

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 检查结束
			case 10000:
				Intent statuIntent = new Intent("receiver.soft.upgrade.status.change");
				// updateUrl, when set, is sent as the error-message extra. It and checking are
				// then reset, so the next check starts clear.
				if(service.updateUrl != null){
					statuIntent.putExtra("extra_error_msg", service.updateUrl);
				}
				service.sendBroadcast(statuIntent);
				service.updateUrl = null;
				service.checking = false;
				break;
		}
	}
}
