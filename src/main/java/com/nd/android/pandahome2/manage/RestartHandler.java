/*
 * Acts the same on any message, ignoring its what and its data. The flag is written first because
 * killProcess on the process's own pid ends it, and nothing after that call runs.
 */
package com.nd.android.pandahome2.manage;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.nd.android.pandahome2.PandaSettings;

/**
 * Sets the no-restore flag and kills the launcher process.
 */
class RestartHandler extends Handler{
	final ScreenSettingActvity activity;

	RestartHandler(ScreenSettingActvity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PandaSettings.getInstance().setNoRestoreFlag(true);
		Process.killProcess(Process.myPid());
	}
}
