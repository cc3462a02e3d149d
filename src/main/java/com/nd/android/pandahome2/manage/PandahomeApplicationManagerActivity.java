/*
 * Menu of application tools. A tap on one of three keys starts the screen for that key, and any
 * other key is handled by the default preference behaviour.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.nd.android.pandahomepro.R;

/**
 * Application management: hiding apps from the drawer, locking apps, and the software manager.
 */
public class PandahomeApplicationManagerActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the resource is loaded so that these preferences use the
		// "application" file.
		getPreferenceManager().setSharedPreferencesName("application");
		addPreferencesFromResource(R.xml.preference_application_manager);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String key = preference.getKey();
		Intent intent = null;
		if ("hide_icons_setting".equals(key)) {
			intent = new Intent(this, IconHideActivity.class);
		} else if ("app_encrypt_setting".equals(key)) {
			// These screens are started by class name strings, not by class references.
			intent = new Intent().setClassName(this, "com.nd.android.pandahome2.appencrypt.activity.AppEncryptSettingActivity");
		} else if ("soft_manager_setting".equals(key)) {
			intent = new Intent().setClassName(this, "com.nd.android.softmgr.activity.SoftMgrMainActivity");
		}
		// The tap is consumed only when one of the three known keys built an intent.
		if (intent != null) {
			startActivity(intent);
			return true;
		}
		// Other keys, such as nested screens, keep the default handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
