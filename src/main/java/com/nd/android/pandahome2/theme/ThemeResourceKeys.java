/*
 * Static, package-private tables of theme resource keys, grouped by launcher part.
 */
package com.nd.android.pandahome2.theme;

class ThemeResourceKeys
{
	/**
	 * Parallel to menuLabelKeys: index i of one matches index i of the other, e.g. ic_menu_gallery
	 * pairs with "menu_wallpaper". Both hold six entries and must stay aligned when edited.
	 */
	static final int [] menuIconIds = new int [] {com.nd.android.pandahomepro.R.drawable.ic_menu_add,
			com.nd.android.pandahomepro.R.drawable.ic_menu_gallery,
			com.nd.android.pandahomepro.R.drawable.ic_menu_search,
			com.nd.android.pandahomepro.R.drawable.ic_menu_notifications,
			com.nd.android.pandahomepro.R.drawable.ic_menu_preferences,
			com.nd.android.pandahomepro.R.drawable.theme_setting
	
	};
	/**
	 * Label keys in the same order as menuIconIds.
	 */
	static final String [] menuLabelKeys = new String [] {"menu_add",
		"menu_wallpaper",
		"menu_search",
		"menu_notification",
		"menu_setting",
		"menu_panda_theme"};
	
	
	
	/**
	 * Several of these keys also appear in SkinApplyClickListener's literal arrays, e.g.
	 * tray_handle_normal; those are separate copies, so a change here does not reach them.
	 */
	static final String [] trayHandleKeys = new String [] {"tray_handle_normal",
	"tray_handle_pressed",
	"tray_handle_selected"};
	
	static final String [] trayExpandKeys = new String [] {"ic_tray_expand",
		"ic_tray_collapse"};
	
	static final String [] deleteHandleKeys = new String [] {"delete_handle_normal",
		"delete_handle"};
	
	static final String [] boxAppKeys = new String [] {"box_app_focused",
		"box_app_selected",
		"box_app_pressed"};
	static final String [] workspaceAppKeys = new String [] {"workspace_app_focused",
		"workspace_app_selected",
		"workspace_app_pressed"};
	
	static final String [] searchWidgetKeys = new String [] {"textfield_searchwidget_default",
		"textfield_searchwidget_selected",
		"textfield_searchwidget_pressed"};
	
	static final String [] clockWidgetKeys = new String [] {"clock_dial",
		"clock_hour",
		"clock_minute"};
	
	static final String [] launcherMenuKeys = new String [] {"launcher_menu_background",
		"launcher_menu_background_horizontal"};
}
