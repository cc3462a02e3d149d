/*
 * If PandaSettings reports the move-desk-item tip as shown, builds a DeskItemMover on the
 * launcher's application context and prompts a move; otherwise does nothing.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.advancedoptions.DeskItemMover;

/**
 * 高级选项
 */
class AdvancedOptionsRunnable implements Runnable
{
	final Launcher launcher;
	
	AdvancedOptionsRunnable(Launcher l)
	{
		launcher = l;
	}

	@Override
	public void run()
	{
		if (PandaSettings.getInstance().isMoveDeskItemTipShown())
		{
			DeskItemMover mover = new DeskItemMover(launcher.appContext);
			mover.promptMove();
		}
	}
}
