/*
 * Dialog button handler that applies the theme with the dock style taken from the theme, and can
 * switch off the apply notice first.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.model.ThemeInfo;

class ThemeApplyNotifyClickListener implements DialogInterface.OnClickListener {
	final ThemeShopDownloadActivity activity;
	private final CheckBox checkBox;
	private final ThemeInfo theme;

	ThemeApplyNotifyClickListener(
			final ThemeShopDownloadActivity activity,
			final CheckBox checkBox, final ThemeInfo theme) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.theme = theme;
	}

	public void onClick(DialogInterface dialog, int id) {
		// The notice preference is only ever cleared here and never set back to true; an unticked
		// box leaves it as it was.
		if (checkBox.isChecked()) {
			SharedPreferences sp = activity.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("is_notify_apply_theme", false);
			editor.commit();
		}
		// Passing true is what sets this listener apart from ThemeNotifyApplyClickListener, which
		// passes false.
		PandaSettings.getInstance().setDockStyleByTheme(true);
		activity.applyTheme(theme);
	}
}
