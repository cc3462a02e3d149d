/*
 * Handles lock-screen control broadcasts by their "_type" extra. Type 0 relocks with the saved
 * lock package, or with the default when none is saved. Type 1 switches to the package in "_pack"
 * and saves it, and type 2 reverts to the default and clears the saved package. Any other value,
 * including -1 for a missing extra, is ignored.
 */
package com.nd.android.pandahomepro.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @类名称: LockHomeReceiver
 * @类描述:广播类，当有接收锁屏广播是进行相应的处理
 */
public class LockHomeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int type = intent.getIntExtra("_type", -1);

		switch (type) {
			case 0:   //锁屏广播
				String pname = LockBroadcasts.getLockPackage(context);
				if(pname!=null)
				    context.sendBroadcast(LockBroadcasts.createLockIntent(pname));
				else
					context.sendBroadcast(LockBroadcasts.createDefaultLockIntent());
				break;
			case 1:
				String pack = intent.getStringExtra("_pack");
				// A type-1 broadcast without "_pack" does nothing and leaves the saved package
				// unchanged.
				if (pack != null) {
					context.sendBroadcast(LockBroadcasts.createLockIntent(pack));
					LockBroadcasts.saveLockPackage(context, pack);
				}
				break;
			case 2:
				context.sendBroadcast(LockBroadcasts.createDefaultLockIntent());
				LockBroadcasts.saveLockPackage(context, null);
				break;

		}
	}
}
