/*
 * Keeps the notification bar's toggle state in step with the "isFullScreen" extra of received
 * broadcasts, counting a missing extra as false. The toggle image is refreshed only when the
 * stored and received values differ.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FullScreenReceiver extends BroadcastReceiver
{
	FullScreenReceiver( PandaNotificationBar pandaNotificationBar )
	{
		notificationBar = pandaNotificationBar;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		boolean flag = intent.getBooleanExtra( "isFullScreen", false );
		if ( notificationBar.toggleOn ^ flag )
		{
			notificationBar.toggleOn = flag;
			notificationBar.updateToggleImage();
		}
	}

	final PandaNotificationBar notificationBar;
}
