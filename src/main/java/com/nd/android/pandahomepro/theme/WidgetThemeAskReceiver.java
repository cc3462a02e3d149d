/*
 * Replies to any broadcast it receives with a "com.nd.android.pandahome.THEME_INFO" broadcast. The
 * reply carries the current theme id under "themeid", plus whatever
 * PandaWidgetRegistry.fillThemeInfo adds to it.
 */
package com.nd.android.pandahomepro.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahomepro.manage.pandawidget.PandaWidgetRegistry;

public class WidgetThemeAskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentAnswerTheme = new Intent();
		intentAnswerTheme.setAction("com.nd.android.pandahome.THEME_INFO");
		intentAnswerTheme.putExtra("themeid", ThemeManager.getInstance().getCurrentThemeId());
		PandaWidgetRegistry.getInstance().fillThemeInfo(intentAnswerTheme);
		context.sendBroadcast(intentAnswerTheme);
	}

}
