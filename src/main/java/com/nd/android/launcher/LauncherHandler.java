/*
 * Acts on any message regardless of its code: the message is ignored while DragLayer is resizing,
 * forwarded as a shake to an attached DesktopLayoutSwitcher, and otherwise dispatched by the
 * sensor config's color value.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahome2.manage.advancedoptions.DesktopLayoutSwitcher;
import com.nd.android.pandahome2.theme.ThemeManager;

class LauncherHandler extends Handler
{
	final Launcher launcher;
	
	LauncherHandler(Launcher l) 
	{
		launcher = l;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (DragLayer.resizing)
		{
			return;
		}
		if (DesktopLayoutSwitcher.getInstance(launcher).isLayoutAttached())
		{
			DesktopLayoutSwitcher.getInstance(launcher).onShake();
			return;
		}
		// Only 20000 has an action; other values do nothing.
		int shakeFunc = ThemeManager.getSensorConfig(launcher).color;
		switch (shakeFunc)
		{
			//所有应用
			case 20000:
				launcher.showAllApps();
				break;
			default:
				break;
		}
	}
}
