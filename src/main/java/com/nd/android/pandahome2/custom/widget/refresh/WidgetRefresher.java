package com.nd.android.pandahome2.custom.widget.refresh;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the panda widget views that the widget data changed (the broadcast AllPandaWidgetView
 * listens to), for instance after a desktop layout loaded another widget profile.
 */
public class WidgetRefresher {

	public static void refresh(Context context) {
		context.sendBroadcast(new Intent("com.nd.android.pandahome2.widget.update"));
	}
}
