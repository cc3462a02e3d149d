/*
 * Check listener that stores the box state in slot 0 of the activity's operateChecked, which
 * decides whether applying sets the wallpaper.
 */
package com.nd.android.pandahome2.theme;

import android.widget.CompoundButton;

/**
 * 壁纸选择发生改变
 *
 */
class WallpaperCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final WallpaperSetActivity activity;
	
	WallpaperCheckListener(WallpaperSetActivity activity){
		
		this.activity = activity;
	}
	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.operateChecked[0] = isChecked;

	}
	
}
