/*
 * Applies WIDGET_LIST_REFRESH_ACTION broadcasts to this preview screen: when the position matches,
 * it takes the sent state, hides every button through updateButtons, then shows the buttons for
 * that state using the same mapping as bindViews.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class RefreshReceiver extends BroadcastReceiver {

	final WidgetPreviewActivity activity;

	RefreshReceiver(WidgetPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int positionNotify = intent.getIntExtra("position", -1);
		int stateNotify = intent.getIntExtra("widget_state", 0);
		// Repeated downloading updates (2 while already 2), which every progress notification
		// sends, are skipped so the buttons are not redrawn; a missing position extra reads as -1.
		if (!((stateNotify == 2) && (activity.widgetInfo.state == 2))
				&& (activity.position == positionNotify)) {
			activity.widgetInfo.state = stateNotify;
			activity.updateButtons();
			switch (activity.widgetInfo.state) {
			case 0:
				activity.downloadButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				activity.uninstallButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				activity.cancelButton.setVisibility(View.VISIBLE);
				break;
			case 3:
				activity.installButton.setVisibility(View.VISIBLE);
				break;
			case 4:
				activity.upgradeButton.setVisibility(View.VISIBLE);
				activity.uninstallButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
