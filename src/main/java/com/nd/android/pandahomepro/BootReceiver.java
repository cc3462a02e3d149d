package com.nd.android.pandahomepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Tags the service intent with type 300 in the "type" extra.
		Intent service = new Intent(context, HomeService.class).putExtra("type", 300);
	}
}
