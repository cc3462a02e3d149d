/*
 * Opens StatusWidgetSettingActivity from the notification bar's context when clicked, unless the
 * bar is in fullscreen mode.
 */
package com.nd.android.pandahome2;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.StatusWidgetSettingActivity;

class StatusWidgetClickListener
		implements View.OnClickListener
{
	StatusWidgetClickListener( PandaNotificationBar pandaNotificationBar )
	{
		notificationBar = pandaNotificationBar;
	}

	@Override
	public void onClick( View view )
	{
		if ( !notificationBar.fullscreen )
		{
			Intent intent = new Intent( notificationBar.context,
					StatusWidgetSettingActivity.class );
			notificationBar.context.startActivity( intent );
		}
	}

	final PandaNotificationBar notificationBar;
}
