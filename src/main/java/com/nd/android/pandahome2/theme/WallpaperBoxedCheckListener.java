/*
 * Check listener that stores the box state in slot 1 of the activity's operateChecked, which
 * decides whether applying sets the boxed background.
 */
package com.nd.android.pandahome2.theme;

import android.widget.CompoundButton;

/**
 * 半屏边框选择发生改变
 *
 */
class WallpaperBoxedCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final WallpaperSetActivity activity;
	
	WallpaperBoxedCheckListener(WallpaperSetActivity activity){
		
		this.activity = activity;
	}
	
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.operateChecked[1] = isChecked;

	}
	
}
