/*
 * Reacts to broadcasts whose int extra "_type" picks one of three cases. On load it rebroadcasts
 * the saved lock package, or the reset intent if none is saved. On select it applies and saves the
 * package from "_pack", and on restore it broadcasts reset and clears the saved package.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockHomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra yields -1, which matches no case and is ignored.
		int type = intent.getIntExtra("_type", -1);
		switch (type) {
		case ON_HOME_UI_LOAD:
			{
				String savedPackage = LockIntentHelper.getLockConfig(context);
				if(savedPackage != null) {
					context.sendBroadcast(LockIntentHelper.createPackIntent(savedPackage));
				} else {
					context.sendBroadcast(LockIntentHelper.createResetIntent());
				}
			}
			break;
		case  ON_LOCK_SCREEN_SELECT:
			{
				String pack = intent.getStringExtra("_pack");
				// Without "_pack" nothing is sent or saved.
				if(pack != null) {
					context.sendBroadcast(LockIntentHelper.createPackIntent(pack));
					LockIntentHelper.saveLockConfig(context, pack);
				}
			}
			break;
		case ON_HOME_RESTORE_SCREEN:
			context.sendBroadcast(LockIntentHelper.createResetIntent());
			LockIntentHelper.saveLockConfig(context, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The "_type" values onReceive acts on; any other value is ignored.
	 */
	public static final int ON_HOME_UI_LOAD = 0;
	public static final int ON_HOME_RESTORE_SCREEN = 2;
	public static final int ON_LOCK_SCREEN_SELECT = 1;
}
