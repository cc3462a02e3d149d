/*
 * Preference screen for app lock settings; it reads and writes its values in the shared
 * preferences file "config". Tapping "key_choose_window_type" opens the window chooser for a
 * result, with security type 10100 and request code 1000. Tapping "key_change_password" reopens
 * the setup screen that matches the stored window type.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;
import com.nd.android.pandahomepro.R;

/**
 * 应用加密设置页
 *
 */
public class AppEncryptSettingActivity extends PreferenceActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		PreferenceManager pManager = getPreferenceManager();
		// This must run before addPreferencesFromResource so the preferences bind to the "config"
		// file instead of the default one.
		pManager.setSharedPreferencesName("config");

		addPreferencesFromResource(R.xml.app_encrypt_setting_preferences);

		// A transparent cache hint stops the list from painting a solid colour behind its rows
		// while scrolling.
		getListView().setCacheColorHint(Color.parseColor("#00000000"));

		Preference header = findPreference("dd");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Keys are compared ignoring case, and a null key matches neither branch. Returning false
		// leaves the default handling of the tap in place.
		if (preference.getKey() != null && "key_choose_window_type".equalsIgnoreCase(preference.getKey())) {
			final Intent intent = new Intent(context, AppEncryptChooseWindowActivity.class);
			intent.putExtra("extra_security_type", 10100);
			startActivityForResult(intent, 1000);
		} else if (preference.getKey() != null && "key_change_password".equalsIgnoreCase(preference.getKey())) {
			launchLockSetup();
		}
		return false;
	}

	/**
	 * Does nothing when no config is stored or when the window type is neither 11001 (pattern
	 * grid) nor 11000 (numeric popup). Status 2000 opens either screen in the mode that records a
	 * new secret.
	 */
	private void launchLockSetup() {
		final PasswordInfo config = PasswordDatabase.getInstance(context).loadPasswordInfo();
		if (config != null) {
			Intent intent = null;
			switch (config.windowType) {
			case 11001:
				intent = new Intent(context, AppEncryptGraphicGridActivtiy.class);
				break;
			case 11000:
				intent = new Intent(context, AppEncryptPasswordPopWinActivity.class);
				break;
			}
			if (intent != null) {
				intent.putExtra("extra_status", 2000);
				startActivity(intent);
			}
		}
	}

}
