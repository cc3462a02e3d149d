/*
 * Thread for type 1 requests; run calls setTheme on the receiver with the context and intent
 * captured at construction.
 */
package com.nd.android.pandahome2.assit;

import android.content.Context;
import android.content.Intent;

class SetThemeTask extends Thread{
	final ThemeManageReceiver2 receiver;
	private final Context context;
	private final Intent intent;
	SetThemeTask(ThemeManageReceiver2 receiver, Context context,Intent intent){
		super();
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}
	public void run() {
		receiver.setTheme(context,intent);
	}
	
}
