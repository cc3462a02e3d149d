package com.nd.android.pandahomepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahome2.UserDataUploadService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tags the service intent with type 300 in the "type" extra; the service schedules the
		// user-stat upload.
		Intent service = new Intent(context, UserDataUploadService.class).putExtra("type", 300);
		context.startService(service);
	}
}
