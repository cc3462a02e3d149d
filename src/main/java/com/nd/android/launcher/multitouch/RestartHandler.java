/*
 * Handles any message by setting the no-restore flag in the settings, then ending the app's own
 * process; the flag is written first because nothing runs after the kill.
 */
package com.nd.android.launcher.multitouch;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.nd.android.pandahome2.PandaSettings;

class RestartHandler extends Handler
{
	final PreviewEditController owner;

	RestartHandler(PreviewEditController owner)
	{
		this.owner = owner;
	}

	public void handleMessage(Message msg)
	{
		PandaSettings.getInstance().setNoRestoreFlag(true);
		Process.killProcess(Process.myPid());
	}
}
