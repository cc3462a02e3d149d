/*
 * When run, asks the launcher, reached through its ScreenSizeUpdater's owner, to
 * updateScreenSize(false).
 */
package com.nd.android.launcher;

class DelayedRefreshTask implements Runnable{

	
	final  ScreenSizeUpdater owner;
	public void run() {
		owner.owner.launcher.updateScreenSize(false);
	}
	DelayedRefreshTask(ScreenSizeUpdater owner){
		this.owner = owner;
	}
	
}
