/*
 * Dialog click handler that applies the image currently in the activity's image switcher, whose
 * tag holds its path string. Slot 0 of operateChecked saves it as wallpaper and starts
 * WallpaperSetRunnable; slot 1 saves it as the boxed background, saves a changed alpha under
 * "_boxed_alpha", and starts DrawerBackgroundRunnable. Both can run on one click.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

/**
 * 壁纸应用点击事件监听
 *
 */
class WallpaperSetApplyListener implements DialogInterface.OnClickListener {

	final WallpaperSetActivity activity;
	private final ThemeConfig themeConfig;
	
	WallpaperSetApplyListener(WallpaperSetActivity activity,ThemeConfig themeConfig){
		
		this.activity = activity;
		this.themeConfig = themeConfig;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		// Read once before either thread starts, so both runnables receive the same theme id.
		final String themeId = ThemeManager.getCurrentTheme().getThemeId();

		if (activity.operateChecked[0]) { //更换壁纸
			final String bp = (String) activity.imageSwitcher.getTag();
			if(bp != null){
				themeConfig.setWallpaperAndSave(bp, true);
			}
			new Thread(new WallpaperSetRunnable(this,themeId,bp)).start();
		}
		if (activity.operateChecked[1] ) { //更换半屏壁纸
			
			final String bp = (String) activity.imageSwitcher.getTag();
			if(bp != null){
				themeConfig.setPWallpaperAndSave(bp, true);
				
				// The alpha is written only when it differs from the value the activity loaded,
				// and only when a path is present.
				if (activity.currentAlpha != activity.alphaValue) {
					
					themeConfig.saveKeyConfig("_boxed_alpha", null, String.valueOf(activity.alphaValue), true);
				}
				
			}
			new Thread(new DrawerBackgroundRunnable(this,themeId,bp)).start();
		}
		
	}
}
