/*
 * Drawer settings screen: in onCreate it copies the current PandaSettings values into two check
 * boxes and a transition list, and in onPreferenceChange it writes each change back to
 * PandaSettings.
 */
package com.nd.android.pandahome2.manage;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

/**
 * Settings of the application box (the drawer): scroll direction, keeping the all-apps list and
 * the page transition effect, all kept by PandaSettings.
 */
public class PandahomeApplicationBoxActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	private CheckBoxPreference verticalPref;
	private CheckBoxPreference persistPref;
	private ListPreference transitionPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before addPreferencesFromResource so the screen uses the "application"
		// preferences file.
		getPreferenceManager().setSharedPreferencesName("application");
		addPreferencesFromResource(R.xml.preference_application_box);
		verticalPref = (CheckBoxPreference) findPreference("drawer_vertical_setting");
		persistPref = (CheckBoxPreference) findPreference("all_app_persist_setting");
		transitionPref = (ListPreference) findPreference("box_transition_setting");

		PandaSettings settings = PandaSettings.getInstance();
		verticalPref.setChecked(settings.isDrawerVertical());
		persistPref.setChecked(settings.isAllAppPersist());
		// The stored setting is an index into the list's entry labels. For example, 2 selects
		// entries[2]. That label becomes the list's value, so the entry values must match the
		// labels for findIndexOfValue below to find it.
		String effect = transitionPref.getEntries()[settings.getBoxTransitionSetting()].toString();
		transitionPref.setValue(effect);
		transitionPref.setSummary(effect);

		verticalPref.setOnPreferenceChangeListener(this);
		persistPref.setOnPreferenceChangeListener(this);
		transitionPref.setOnPreferenceChangeListener(this);
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		PandaSettings settings = PandaSettings.getInstance();
		if (preference == verticalPref) {
			// Check box changes arrive as Boolean values.
			settings.setDrawerVertical((Boolean) newValue);
		} else if (preference == persistPref) {
			settings.setAllAppPersist((Boolean) newValue);
		} else if (preference == transitionPref) {
			// findIndexOfValue returns -1 when newValue matches no entry value.
			settings.setBoxTransition(transitionPref.findIndexOfValue(String.valueOf(newValue)));
			transitionPref.setSummary(String.valueOf(newValue));
		}
		// Returning true also lets each preference store its new value in the preferences file.
		return true;
	}
}
