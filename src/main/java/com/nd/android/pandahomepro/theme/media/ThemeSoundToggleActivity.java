/*
 * Preference screen that turns individual theme sounds on and off, stored in the
 * "theme_media_config" shared preferences. Each checkbox named in SoundPreferenceKeys.KEYS reports
 * changes to onPreferenceChange, which matches the key and calls the matching MediaManager setter.
 * Two options-menu items check or clear every box and set all nine MediaManager sound flags to the
 * same value.
 */
package com.nd.android.pandahomepro.theme.media;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.custompreference.CheckBoxPreference;

public class ThemeSoundToggleActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	/**
	 * The MediaManager singleton is captured when the activity is constructed and shared by the
	 * menu and change handlers.
	 */
	private MediaManager soundSettings = MediaManager.getInstance();

	@Override
	protected void onCreate(Bundle icicle) {
		// Window.FEATURE_NO_TITLE must be requested before any content is set, so
		// it comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		// Must run before addPreferencesFromResource so the checkboxes read and write this
		// preferences file, not the default one.
		getPreferenceManager().setSharedPreferencesName("theme_media_config");

		addPreferencesFromResource(R.xml.sound_setting_preferences);
		// Every key in KEYS must exist in the XML as this custom CheckBoxPreference. Otherwise the
		// cast throws or findPreference returns null.
		for(int i=0; i<SoundPreferenceKeys.KEYS.length; i++) {
			CheckBoxPreference checkBoxPreference = (CheckBoxPreference)findPreference(SoundPreferenceKeys.KEYS[i]);
			checkBoxPreference.setOnPreferenceChangeListener(this);
		}
	
		// A transparent cache colour hint stops the list from drawing a solid fill behind rows
		// while scrolling.
		getListView().setCacheColorHint(Color.parseColor("#00000000"));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
        menu.add(0,0,0,R.string.select_all).setIcon(android.R.drawable.ic_menu_agenda)
		.setAlphabeticShortcut('A');
        menu.add(0,1,0,R.string.icon_hide_clear).setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case 0:
			for(int i=0; i<SoundPreferenceKeys.KEYS.length; i++) {
				CheckBoxPreference checkBoxPreference = (CheckBoxPreference)findPreference(SoundPreferenceKeys.KEYS[i]);
				// Only the checkbox state is set here; the setters below push the same value to
				// MediaManager directly.
				checkBoxPreference.setCheckedState(true);
			}
            soundSettings.setDockbarToggleSound(true);
            soundSettings.setDrawerToggleSound(true);
            soundSettings.setLauncherMenuOpenSound(true);
            soundSettings.setShortcutMenuOpenSound(true);
            soundSettings.setApplicationOpenSound(true);
            soundSettings.setPandaThemeChangeSound(true);
            soundSettings.setDesktopItemAddSound(true);
            soundSettings.setDesktopItemRemoveSound(true);
            soundSettings.setScreenSlideSound(true);
            
			break;
		case 1:
			// Same as the select-all case, with every box and every flag set to false.
			for(int i=0; i<SoundPreferenceKeys.KEYS.length; i++) {
				CheckBoxPreference checkBoxPreference = (CheckBoxPreference)findPreference(SoundPreferenceKeys.KEYS[i]);
				checkBoxPreference.setCheckedState(false);
			}
            soundSettings.setDockbarToggleSound(false);
            soundSettings.setDrawerToggleSound(false);
            soundSettings.setLauncherMenuOpenSound(false);
            soundSettings.setShortcutMenuOpenSound(false);
            soundSettings.setApplicationOpenSound(false);
            soundSettings.setPandaThemeChangeSound(false);
            soundSettings.setDesktopItemAddSound(false);
            soundSettings.setDesktopItemRemoveSound(false);
            soundSettings.setScreenSlideSound(false);
			break;
		default:
			// Ids other than 0 and 1 go to the framework's default handling.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Keys are matched ignoring case; a key not listed here changes no MediaManager flag but
		// is still accepted below. The newValue from a checkbox is a Boolean.
		if("sound_dockbar_toggle".equalsIgnoreCase(preference.getKey())) {
			soundSettings.setDockbarToggleSound(((Boolean)newValue).booleanValue());
		}else if("sound_drawer_toggle".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setDrawerToggleSound(((Boolean)newValue).booleanValue());
		}else if("sound_launcher_menu_open".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setLauncherMenuOpenSound(((Boolean)newValue).booleanValue());
		}else if("sound_shortcut_menu_open".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setShortcutMenuOpenSound(((Boolean)newValue).booleanValue());
		}else if("sound_application_open".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setApplicationOpenSound(((Boolean)newValue).booleanValue());
		}else if("sound_pandatheme_change".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setPandaThemeChangeSound(((Boolean)newValue).booleanValue());
		}else if("sound_desktop_item_add".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setDesktopItemAddSound(((Boolean)newValue).booleanValue());
		}else if("sound_desktop_item_remove".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setDesktopItemRemoveSound(((Boolean)newValue).booleanValue());
		}else if("sound_screen_slide".equalsIgnoreCase(preference.getKey())) {
            soundSettings.setScreenSlideSound(((Boolean)newValue).booleanValue());
		}
		// Returning true lets the preference keep and save the new checked state.
		return true;
	}

}
