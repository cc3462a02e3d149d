/*
 * Thread started for type 4 requests; run calls setThemeNow on the receiver with the context and
 * intent it was built with.
 */
package com.nd.android.pandahome2.assit;

import android.content.Context;
import android.content.Intent;

class AddThemeNowTask extends Thread{

	private final Context context;
	private final Intent intent;
	final ThemeManageReceiver2 receiver;
	AddThemeNowTask(ThemeManageReceiver2 receiver, Context context,Intent intent){
		super();
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}
	public void run() {
		receiver.setThemeNow(context,intent);
	}
	
}
