/*
 * On click, looks up the full ThemeItem for the bound theme's id through the owner's activity. It
 * then sends that item to the activity's main handler as message what 1.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahome2.model.ThemeItem;

class ThemeDetailClickListener implements View.OnClickListener {
	
	ThemeDetailClickListener(ThemeDetailItemClickListener owner, ThemeBase theme){
		this.owner = owner;
		this.theme = theme;
	}
	
	final ThemeDetailItemClickListener owner;
	private final ThemeBase theme;

	public void onClick(View v) {
		ThemeItem item = owner.activity.getThemeById(theme.getId());
		// The item is handed to the handler's thread rather than used inside the click callback.
		owner.activity.mainHandler.obtainMessage(1, item).sendToTarget();
	}
}
