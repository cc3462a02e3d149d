/*
 * Caches nine sound-effect on/off flags in memory, loaded once from the theme_media_config
 * preferences when the singleton is built. Getters return the cached field without rereading
 * preferences. Each setter updates the field and commits the same key at once, so the cache and
 * the file stay in step only while every write goes through these setters.
 */
package com.nd.android.pandahome2.theme.media;

import android.content.SharedPreferences;

import com.nd.android.pandahome2.PandaAppUtils;

public class SoundSettings {
	/**
	 * Built eagerly at class load, so PandaAppUtils.getAppContext() must already return a context
	 * before SoundSettings is first used.
	 */
	private static final SoundSettings instance = new SoundSettings();

	public static SoundSettings getInstance() {
		return instance;
	}

	private SharedPreferences prefs;

	private boolean dockbarToggle;

	private boolean drawerToggle;

	private boolean launcherMenuOpen;

	private boolean shortcutMenuOpen;

	private boolean applicationOpen;

	private boolean pandathemeChange;

	private boolean desktopItemAdd;

	private boolean desktopItemRemove;

	private boolean screenSlide;

	private SoundSettings() {
		// Mode 0 is MODE_PRIVATE. The file name must match the one ThemeSoundToggleActivity gives
		// its preference manager, because both sides read and write these keys.
		prefs = PandaAppUtils.getAppContext().getSharedPreferences(
				"theme_media_config", 0);
		// The keys match SoundSettingKeys.KEYS, and a key absent from the file reads as false, so
		// every sound starts off.
		dockbarToggle = prefs.getBoolean("sound_dockbar_toggle", false);
		drawerToggle = prefs.getBoolean("sound_drawer_toggle", false);
		launcherMenuOpen = prefs.getBoolean("sound_launcher_menu_open", false);
		shortcutMenuOpen = prefs.getBoolean("sound_shortcut_menu_open", false);
		applicationOpen = prefs.getBoolean("sound_application_open", false);
		pandathemeChange = prefs.getBoolean("sound_pandatheme_change", false);
		desktopItemAdd = prefs.getBoolean("sound_desktop_item_add", false);
		desktopItemRemove = prefs.getBoolean("sound_desktop_item_remove", false);
		screenSlide = prefs.getBoolean("sound_screen_slide", false);
	}

	/**
	 * These values come from the cache, so a change written to theme_media_config by other means
	 * is not seen until a new process loads the singleton.
	 */
	public boolean isDesktopItemAdd() {
		return desktopItemAdd;
	}

	public boolean isDesktopItemRemove() {
		return desktopItemRemove;
	}

	public boolean isDockbarToggle() {
		return dockbarToggle;
	}

	public boolean isDrawerToggle() {
		return drawerToggle;
	}

	public boolean isScreenSlide() {
		return screenSlide;
	}

	public boolean isApplicationOpen() {
		return applicationOpen;
	}

	public boolean isLauncherMenuOpen() {
		return launcherMenuOpen;
	}

	public boolean isPandathemeChange() {
		return pandathemeChange;
	}

	public boolean isShortcutMenuOpen() {
		return shortcutMenuOpen;
	}

	public void setDesktopItemAdd(boolean desktopItemAdd) {
		this.desktopItemAdd = desktopItemAdd;
		// commit writes synchronously and blocks the caller until the preferences file is saved.
		prefs.edit().putBoolean("sound_desktop_item_add", desktopItemAdd)
				.commit();
	}

	public void setDesktopItemRemove(boolean desktopItemRemove) {
		this.desktopItemRemove = desktopItemRemove;
		prefs.edit()
				.putBoolean("sound_desktop_item_remove", desktopItemRemove)
				.commit();
	}

	public void setDockbarToggle(boolean dockbarToggle) {
		this.dockbarToggle = dockbarToggle;
		prefs.edit().putBoolean("sound_dockbar_toggle", dockbarToggle).commit();
	}

	public void setDrawerToggle(boolean drawerToggle) {
		this.drawerToggle = drawerToggle;
		prefs.edit().putBoolean("sound_drawer_toggle", drawerToggle).commit();
	}

	public void setScreenSlide(boolean screenSlide) {
		this.screenSlide = screenSlide;
		prefs.edit().putBoolean("sound_screen_slide", screenSlide).commit();
	}

	public void setApplicationOpen(boolean applicationOpen) {
		this.applicationOpen = applicationOpen;
		prefs.edit().putBoolean("sound_application_open", applicationOpen)
				.commit();
	}

	public void setLauncherMenuOpen(boolean launcherMenuOpen) {
		this.launcherMenuOpen = launcherMenuOpen;
		prefs.edit().putBoolean("sound_launcher_menu_open", launcherMenuOpen)
				.commit();
	}

	public void setPandathemeChange(boolean pandathemeChange) {
		this.pandathemeChange = pandathemeChange;
		prefs.edit().putBoolean("sound_pandatheme_change", pandathemeChange)
				.commit();
	}

	public void setShortcutMenuOpen(boolean shortcutMenuOpen) {
		this.shortcutMenuOpen = shortcutMenuOpen;
		prefs.edit().putBoolean("sound_shortcut_menu_open", shortcutMenuOpen)
				.commit();
	}

}
