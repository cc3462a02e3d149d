/*
 * Runs after a successful setTheme. It broadcasts a type 1 success for themeId, then restarts with
 * alternateThemeId if one was set, or themeId otherwise; the broadcast goes out before the
 * restart.
 */
package com.nd.android.pandahome2.assit;

import com.nd.android.pandahome2.ThemeCommand;

class SetThemeResultTask extends Thread {

	final ThemeManageReceiver2 receiver;

	SetThemeResultTask(ThemeManageReceiver2 receiver) {
		super();
		this.receiver = receiver;
	}

	public void run() {
		// The reported id is always the requested one, even when alternateThemeId was applied.
		ThemeManageReceiver2.sendResult(receiver,
				1, 1, receiver.themeId);
		ThemeCommand.applyThemeRestart(receiver.alternateThemeId != null ? receiver.alternateThemeId
				: receiver.themeId);
	}

}
