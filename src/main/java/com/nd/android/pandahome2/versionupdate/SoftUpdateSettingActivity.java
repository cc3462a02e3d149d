/*
 * Preference screen for update settings, stored in the same "config" shared preferences file that
 * CheckVersionTask and UpdateHelper read. Clicking the key_version_description preference shows
 * UpdateInfoDialog. Clicking key_check_version runs a CheckVersionTask with its progress dialog
 * and toasts. Every click is still passed on to the base class.
 */
package com.nd.android.pandahome2.versionupdate;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.UpdateInfoDialog;
import com.nd.android.pandahomepro.R;

public class SoftUpdateSettingActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set up, and PreferenceActivity's
		// onCreate sets up its list view, so this call precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Set before loading the XML so the preferences read and write the "config" file rather
		// than the default one.
		this.getPreferenceManager().setSharedPreferencesName("config");
	    addPreferencesFromResource(R.xml.soft_update_setting_preferences);
		// A fully transparent cache hint keeps the list background from being painted over while
		// scrolling.
		this.getListView().setCacheColorHint(Color.parseColor("#00000000"));
		StatReporter.getInstance(this).reportEvent(2015);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		if (preference.getKey() != null && "key_version_description".equalsIgnoreCase(preference.getKey())){
			UpdateInfoDialog.createUpdateDialog(SoftUpdateSettingActivity.this).show();
		}else if(preference.getKey() != null && "key_check_version".equalsIgnoreCase(preference.getKey())){
			new CheckVersionTask(SoftUpdateSettingActivity.this,true).execute();
		}		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
