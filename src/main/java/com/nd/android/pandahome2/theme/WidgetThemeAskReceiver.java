/*
 * Answers any broadcast it receives by sending a com.nd.android.pandahome.THEME_INFO broadcast.
 * The reply carries the current theme id under themeid, plus whatever widget states
 * WidgetManagementConfig adds to the intent.
 */
package com.nd.android.pandahome2.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.android.pandahome2.manage.pandawidget.WidgetManagementConfig;

public class WidgetThemeAskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("WidgetThemeAskReceiver", "receive ask for change");
		Intent infoIntent = new Intent();
		infoIntent.setAction("com.nd.android.pandahome.THEME_INFO");
		infoIntent.putExtra("themeid", ThemeManager.getCurrentTheme().getThemeId());

		// The widget states are added before sending, so the whole answer goes out in a single
		// broadcast.
		WidgetManagementConfig.getInstance().putAllWidgetStates(infoIntent);
		context.sendBroadcast(infoIntent);
	}
}
