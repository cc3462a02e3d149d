/*
 * Type 6 handler: on a new thread it starts the home service, then after 100 ms posts the
 * receiver's shared load check, which broadcasts type 6 once loading has ended.
 */
package com.nd.android.pandahome2.assit;

import com.nd.android.pandahome2.ThemeCommand;

class RefreshThemesTask extends Thread{

	final ThemeManageReceiver2 receiver;
	RefreshThemesTask(ThemeManageReceiver2 receiver){
		super();
		this.receiver = receiver;
	}
	
	public void run() {
		ThemeCommand.startHomeService();
		receiver.handler.postDelayed(receiver.checkLoadedRunnable, 100);
	}
	
}
