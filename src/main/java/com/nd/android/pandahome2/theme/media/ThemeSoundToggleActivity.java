/*
 * Settings screen with one checkbox per sound effect, bound to the theme_media_config preferences.
 * Each checkbox change is forwarded to SoundSettings so its in-memory flags match what the
 * checkbox stored. Two menu items check or clear all nine at once, updating both the checkboxes
 * and SoundSettings. Opening the screen reports a usage event.
 */
package com.nd.android.pandahome2.theme.media;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.nd.android.pandahome2.custompreference.CheckBoxPreference;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;

public class ThemeSoundToggleActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	/**
	 * Fetched in the constructor, so SoundSettings loads its preferences when the activity is
	 * instantiated, before onCreate runs.
	 */
	SoundSettings settings;

	public ThemeSoundToggleActivity() {
		settings = SoundSettings.getInstance();
	}

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is added, so it runs ahead of
		// super.onCreate and the preference inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set before the XML is inflated so that the checkboxes use the same file as
		// SoundSettings.
		getPreferenceManager().setSharedPreferencesName("theme_media_config");
		addPreferencesFromResource(R.xml.sound_setting_preferences);
		// Every key in SoundSettingKeys.KEYS must exist in the XML as a CheckBoxPreference, or the
		// cast call fails with NullPointerException.
		for (int i = 0; i < SoundSettingKeys.KEYS.length; i++)
			((CheckBoxPreference) findPreference(SoundSettingKeys.KEYS[i]))
					.setOnPreferenceChangeListener(this);

		// A fully transparent cache colour hint keeps the list background visible while scrolling.
		getListView().setCacheColorHint(Color.parseColor("#00000000"));
		StatReporter.getInstance(this).reportEvent(2013);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 0 checks everything and id 1 clears everything. onOptionsItemSelected switches
		// on these ids.
		menu.add(0, 0, 0, R.string.select_all).setIcon(
				android.R.drawable.ic_menu_agenda).setAlphabeticShortcut('A');

		menu.add(0, 1, 0, R.string.icon_hide_clear).setIcon(
				android.R.drawable.ic_menu_delete);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle;
		switch (item.getItemId()) {
		default:
			handle = super.onOptionsItemSelected(item);
			break;
		case 0:
			// The checkboxes and the SoundSettings cache are updated separately, so the loop and
			// the setter list must cover the same nine keys.
			for (int i = 0; i < SoundSettingKeys.KEYS.length; i++)
				((CheckBoxPreference) findPreference(SoundSettingKeys.KEYS[i]))
						.setChecked(true);
			settings.setDockbarToggle(true);
			settings.setDrawerToggle(true);
			settings.setLauncherMenuOpen(true);
			settings.setShortcutMenuOpen(true);
			settings.setApplicationOpen(true);
			settings.setPandathemeChange(true);
			settings.setDesktopItemAdd(true);
			settings.setDesktopItemRemove(true);
			settings.setScreenSlide(true);
			handle = true;
			break;

		case 1:
			for (int i = 0; i < SoundSettingKeys.KEYS.length; i++)
				((CheckBoxPreference) findPreference(SoundSettingKeys.KEYS[i]))
						.setChecked(false);
			settings.setDockbarToggle(false);
			settings.setDrawerToggle(false);
			settings.setLauncherMenuOpen(false);
			settings.setShortcutMenuOpen(false);
			settings.setApplicationOpen(false);
			settings.setPandathemeChange(false);
			settings.setDesktopItemAdd(false);
			settings.setDesktopItemRemove(false);
			settings.setScreenSlide(false);
			handle = true;
			break;
		}
		return handle;
	}

	/**
	 * Matches the key case-insensitively and copies the new Boolean into SoundSettings, ignoring
	 * any other key. Returning true lets the checkbox store the value too.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if ("sound_dockbar_toggle".equalsIgnoreCase(preference.getKey()))
			settings.setDockbarToggle(((Boolean) newValue).booleanValue());
		else if ("sound_drawer_toggle".equalsIgnoreCase(preference.getKey()))
			settings.setDrawerToggle(((Boolean) newValue).booleanValue());
		else if ("sound_launcher_menu_open"
				.equalsIgnoreCase(preference.getKey()))
			settings.setLauncherMenuOpen(((Boolean) newValue).booleanValue());
		else if ("sound_shortcut_menu_open".equalsIgnoreCase(preference
				.getKey()))
			settings.setShortcutMenuOpen(((Boolean) newValue).booleanValue());
		else if ("sound_application_open".equalsIgnoreCase(preference.getKey()))
			settings.setApplicationOpen(((Boolean) newValue).booleanValue());
		else if ("sound_pandatheme_change".equalsIgnoreCase(preference.getKey()))
			settings.setPandathemeChange(((Boolean) newValue).booleanValue());
		else if ("sound_desktop_item_add".equalsIgnoreCase(preference.getKey()))
			settings.setDesktopItemAdd(((Boolean) newValue).booleanValue());
		else if ("sound_desktop_item_remove".equalsIgnoreCase(preference
				.getKey()))
			settings.setDesktopItemRemove(((Boolean) newValue).booleanValue());
		else if ("sound_screen_slide".equalsIgnoreCase(preference.getKey()))
			settings.setScreenSlide(((Boolean) newValue).booleanValue());
		return true;
	}
}
