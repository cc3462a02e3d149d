/*
 * Thread that, once started, calls ThemeCommand.applyThemeRestart with the theme name it was
 * given, keeping that call off the starting thread.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.pandahome2.ThemeCommand;

class ThemeApplyThread extends Thread{

	final ThemePreviewActivity activity;
	private final String themeName;
	ThemeApplyThread( ThemePreviewActivity activity, String theme )
	{
		this.activity = activity;
		this.themeName = theme;
	}
	
	public void run()
	{
		ThemeCommand.applyThemeRestart(themeName);
	}
	
}
