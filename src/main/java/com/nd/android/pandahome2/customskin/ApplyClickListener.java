/*
 * Click handler that reads the theme currently selected in the activity reached through its
 * ThemeLoadingClickListener owner, and passes that theme's id to applySkin.
 */
package com.nd.android.pandahome2.customskin;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeInfo;

class ApplyClickListener implements View.OnClickListener {

	final ThemeLoadingClickListener owner;
	
	ApplyClickListener(ThemeLoadingClickListener owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		ThemeInfo selectedTheme = owner.activity.selectedTheme;
		owner.activity.applySkin(selectedTheme.themeId);
	}

}
