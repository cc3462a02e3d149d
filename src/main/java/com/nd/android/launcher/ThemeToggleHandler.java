/*
 * Handles the posted message by switching to the theme after the current one in ThemeManager's
 * list, wrapping at the end. If the next id equals the current one, a toast is shown instead.
 * Otherwise it plays the theme-change sound, switches, broadcasts the new id and stamps the
 * owner's lastShownTime.
 */
package com.nd.android.launcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class ThemeToggleHandler extends Handler {
	ThemeToggleHandler(ThemeSwitchTrigger owner) {
		super();
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		ArrayList themeIds = ThemeManager
				.getThemeIds(owner.context);
		String str = ThemeManager.getCurrentTheme()
				.getThemeId();
		// With ids [a, b, c] and current c, (2+1)%3 gives a; a current id missing from the list
		// gives -1 and so the first id. The list must not be empty, since the modulo divides by
		// its size.
		int i = themeIds.indexOf(str);
		String newThemeID = (String) themeIds
				.get((i + 1) % themeIds.size());
		if (str.equals(newThemeID))
			Toast.makeText(
					owner.context,
					owner.context
							.getString(R.string.main_dock_toggle_downloadtheme),
					Toast.LENGTH_SHORT).show();
		else {
			SoundPoolManager
					.getInstance()
					.playSound(
							owner.context,
							ThemeManager
									.getCurrentTheme()
									.getThemeResources()
									.getThemeSoundId(
											"sound_pandatheme_change"),
							SoundSettings.getInstance().isPandathemeChange());
			ThemeManager.getInstance().switchTheme(newThemeID,
					true);
			Intent intent = new Intent("nd.panda.theme.apply");
			intent.putExtra("themeId", newThemeID);
			intent.putExtra("type", 4);
			owner.context
					.sendBroadcast(intent);
			// Only a completed switch updates the stamp, so after the toast path the trigger can
			// fire again at once.
			owner.lastShownTime = System
					.currentTimeMillis();
		}
	}

	final ThemeSwitchTrigger owner;
}
