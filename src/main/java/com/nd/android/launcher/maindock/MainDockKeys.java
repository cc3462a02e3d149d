/*
 * Theme resource keys indexed by action number 0 to 8, the way buildAction looks up themed icons.
 */
package com.nd.android.launcher.maindock;

public class MainDockKeys {
	public static final String[] keys = { "main_dock_style_change",
			"main_dock_bar_switch", "main_dock_all_apps",
			"main_dock_dock_switch", "main_dock_notification_switch",
			"main_dock_wallpaper_switch", "main_dock_transition_effect",
			"main_dock_icon_mask_switch", "main_dock_lock_switch" };
}
