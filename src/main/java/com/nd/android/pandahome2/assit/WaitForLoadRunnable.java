/*
 * Polls ApkThemeChecker on the receiver's handler. While tasks remain it reposts itself every 800
 * ms, and once none remain it broadcasts a type 6 success.
 */
package com.nd.android.pandahome2.assit;

import com.nd.android.pandahome2.theme.ApkThemeChecker;

class WaitForLoadRunnable implements Runnable{


	final ThemeManageReceiver2 receiver;
	WaitForLoadRunnable(ThemeManageReceiver2 receiver){
		this.receiver = receiver;
	}
	
	public void run() {
		if (ApkThemeChecker.getTotalTasks() != 0) {
			receiver.handler.postDelayed(receiver.checkLoadedRunnable, 800);
		}else{
			// The null value goes out under the "themeId" extra, because type 6 is not 5, 7 or 8.
			ThemeManageReceiver2.sendResult(receiver, 6, 1, null);
		}
	}	
}
