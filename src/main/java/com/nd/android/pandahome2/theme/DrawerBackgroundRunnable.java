/*
 * Runnable that acts only while the owning activity's themeId still equals the theme it was built
 * for. It then saves the drawer wallpaper into the current theme and broadcasts
 * nd.panda.drawerbackground.apply with the drawerpaper extra.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;

class DrawerBackgroundRunnable implements Runnable{

	final WallpaperSetApplyListener owner;
	private final String themeName;
	private final String drawerPaper;
	DrawerBackgroundRunnable( WallpaperSetApplyListener activity, String projectID, String backGround )
	{
		owner = activity;
		themeName = projectID;
		drawerPaper = backGround;
	}
	
	public void run()
	{
		if (owner.activity.themeId.equals(themeName)) {
			ThemeConfig currentTheme = ThemeManager.getCurrentTheme();
			currentTheme.setPWallpaperAndSave(drawerPaper, true);
			Intent drawerIntent = new Intent("nd.panda.drawerbackground.apply");
			drawerIntent.putExtra("drawerpaper", drawerPaper);
			owner.activity.appContext.sendBroadcast(drawerIntent);
		}
	}
}
