/*
 * Checkbox listener that writes the shortcut-menu state to two places on each change, the
 * PandaSettings singleton and ThemeManager with the activity as context, keeping them in step.
 */
package com.nd.android.pandahome2.manage;

import android.widget.CompoundButton;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.theme.ThemeManager;

class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	ThemeSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		PandaSettings.getInstance()
				.setShortcutMenuOpen(checked);
		ThemeManager.setShortcutMenuOpen(activity, checked);
	}
}
