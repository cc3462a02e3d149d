/*
 * Offers a fixed list of system settings screens as shortcut targets. Each screen is a PhoneEntry
 * pairing a string resource label with an android.provider.Settings action. SettingsAdapter
 * displays the entries, and SettingsClickListener turns the picked one into the result. It uses
 * the same layout and list id as the bookmark picker.
 */
package com.nd.android.pandahome2.shortcut;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsShortcutActivity extends Activity
{
	private ListView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.launcher_menu_add_shortcut_bookmark_or_settings);
        
        setTitle(R.string.menu_shortcut_settings_title);
        
        settingsList = (ListView) findViewById(R.id.shortcut_list);
        
        // Thirteen entries, shown in the order they are added. A new screen only needs another
        // PhoneEntry here with a label resource and a Settings action.
        List settings = new ArrayList();
        // The first argument becomes the row label and shortcut name, and the second becomes the
        // shortcut intent's action.
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_apn, android.provider.Settings.ACTION_APN_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_applications, android.provider.Settings.ACTION_APPLICATION_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_bluetooth, android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_data_roaming, android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_date, android.provider.Settings.ACTION_DATE_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_display, android.provider.Settings.ACTION_DISPLAY_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_input_method, android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_locale, android.provider.Settings.ACTION_LOCALE_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_location_source, android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_sound, android.provider.Settings.ACTION_SOUND_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_sync, android.provider.Settings.ACTION_SYNC_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_wifi, android.provider.Settings.ACTION_WIFI_SETTINGS));
        settings.add(new PhoneEntry(R.string.menu_shortcut_settings_wireless, android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        
        SettingsAdapter adapter = new SettingsAdapter(this, settings);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(new SettingsClickListener(this));
    }
}
