/*
 * Click handler bound to one theme; it asks the assemble activity to load that theme's preset
 * icons and post them to its handler.
 */
package com.nd.android.pandahome2.customskin;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeInfo;

class ThemeClickListener implements View.OnClickListener {
	
	final CustomSkinAssembleMainActivity activity;
	
	private final ThemeInfo theme;
	
	ThemeClickListener(CustomSkinAssembleMainActivity activity, ThemeInfo theme) {
		this.activity = activity;
		this.theme = theme;
	}
	
	public void onClick(View v) {
		activity.loadIcons(theme.themeId);
	}
}
