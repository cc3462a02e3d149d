/*
 * Shows the update settings screen, backed by the "config" shared preferences file. It reacts to
 * two preference keys: one opens the version description dialog and the other starts a
 * CheckVersionTask; every click still goes on to the default handling.
 */
package com.nd.android.pandahomepro.versionupdate;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.DialogFactory;

public class SoftUpdateSettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, which is why it comes ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("config");
		addPreferencesFromResource(R.xml.soft_update_setting_preferences);
		getListView().setCacheColorHint(Color.parseColor("#00000000"));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen,
			Preference preference) {
		// Keys are matched ignoring case, and a preference without a key gets only the default
		// handling.
		if (preference.getKey() != null && "key_version_description".equalsIgnoreCase(preference.getKey())) {
			DialogFactory.createVersionDescriptionDialog(this).show();
		}else if(preference.getKey()!= null && "key_check_version".equalsIgnoreCase(preference.getKey())){
			new CheckVersionTask(this, true).execute();
		}
		return super.onPreferenceTreeClick(screen, preference);
	}
}
