/*
 * Handles the dialog's "no" button. If the checkbox is ticked, it stores false under
 * is_notify_apply_theme in the private "config" preferences. It then turns theme-driven dock style
 * off and applies the activity's downloaded theme with a restart.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;

class ApplyThemeNoListener implements DialogInterface.OnClickListener {
	final ThemeDetailButtonListener owner;
	private final CheckBox notifyCheckBox;

	ApplyThemeNoListener(ThemeDetailButtonListener outer, CheckBox checkBox) {
		owner = outer;
		notifyCheckBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (notifyCheckBox.isChecked()) {
			SharedPreferences.Editor editor = owner.activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
			editor.putBoolean("is_notify_apply_theme", false);
			// commit writes synchronously, so the flag is stored before the theme restart below
			// begins.
			editor.commit();
		}
		PandaSettings.getInstance().setDockStyleByTheme(false);
		ThemeCommand.applyThemeRestart(owner.activity.downloadedThemeId);
	}
}
