/*
 * Applies a chosen theme on a background thread. It first sends a result broadcast carrying the
 * URL-encoded theme id from the receiver, then sets that id as the theme name and broadcasts the
 * apply command. Finally it brings the launcher activity to the front.
 */
package com.nd.android.pandahome2.assit;

import android.content.Context;
import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ThemeSwitchThread extends Thread
{
    final ThemeManageReceiver2 receiver;
    private final Context context;

    ThemeSwitchThread(ThemeManageReceiver2 receiver, Context context)
    {
        super();
        this.receiver = receiver;
        this.context = context;
    }
    
    @Override
	public void run()
	{
    	final ThemeManageReceiver2 receiver = this.receiver;
		try
		{
			receiver.sendResultBroadcast(1, 1, 
					URLEncoder.encode(receiver.themeId, "utf-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		ThemeCommand.setThemeName(receiver.themeId);
		ThemeCommand.broadcastApplyTheme();
		
		Intent i = new Intent();
		i.setClass(this.context, Launcher.class);
		// NEW_TASK lets startActivity run from a context that is not an activity; CLEAR_TOP
		// removes any activities above an existing Launcher instance.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PandaSettings.getInstance().setNoRestoreFlag(true);
		this.context.startActivity(i);
	}
}
