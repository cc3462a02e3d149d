/*
 * Top-level settings menu built from the preference XML and backed by the "application"
 * preferences file. bindScreens finds each of the eight icon entries by key and registers this
 * activity as its click listener. onPreferenceClick matches the clicked entry against those fields
 * and starts the activity for that section. The preferences file name is set before the XML is
 * added, so the entries read and write that file.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.nd.android.pandahome2.manage.advancedoptions.PandahomeBackupAndRecoveryActivity;
import com.nd.android.pandahome2.manage.pandawidget.base.WidgetBaseActivity;
import com.nd.android.pandahomepro.R;

public class Tab3Activity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	private PreferenceManager preferenceManager;
	
	private IconPreferenceScreen personalizedScreen;
	private IconPreferenceScreen deskScreen;
	private IconPreferenceScreen applicationBoxScreen;
	private IconPreferenceScreen applicationManagerScreen;
	private IconPreferenceScreen widgetManagerScreen;
	private IconPreferenceScreen advancedFeaturesScreen;
	private IconPreferenceScreen backupAndRecoveryScreen;
	private IconPreferenceScreen aboutUsScreen;
	
	/**
	 * Each key must exist in the preference XML as an IconPreferenceScreen. A missing key makes
	 * findPreference return null, and the listener call below then throws.
	 */
	private void bindScreens() {
	    personalizedScreen = (IconPreferenceScreen)findPreference("personalized_setting");
	    deskScreen = (IconPreferenceScreen)findPreference("desk_screen_setting");
	    applicationBoxScreen = (IconPreferenceScreen)findPreference("applications_box_setting");
	    applicationManagerScreen = (IconPreferenceScreen)findPreference("applications_manager");
	    widgetManagerScreen = (IconPreferenceScreen)findPreference("widget_manager");
	    advancedFeaturesScreen = (IconPreferenceScreen)findPreference("advanced_features");
	    backupAndRecoveryScreen = (IconPreferenceScreen)findPreference("backup_and_recovery");
	    aboutUsScreen = (IconPreferenceScreen)findPreference("about_us");
	    
        personalizedScreen.setOnPreferenceClickListener(this);
        deskScreen.setOnPreferenceClickListener(this);
        applicationBoxScreen.setOnPreferenceClickListener(this);
        applicationManagerScreen.setOnPreferenceClickListener(this);
        widgetManagerScreen.setOnPreferenceClickListener(this);
        advancedFeaturesScreen.setOnPreferenceClickListener(this);
        backupAndRecoveryScreen.setOnPreferenceClickListener(this);
        aboutUsScreen.setOnPreferenceClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferenceManager = getPreferenceManager();
		preferenceManager.setSharedPreferencesName("application");
		
		addPreferencesFromResource(R.xml.preference);
		bindScreens();
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
	    // Entries are matched by identity against the fields set in bindScreens, so exactly one
	    // branch applies for each registered entry.
	    Intent intent = new Intent();
	    if (preference == personalizedScreen) {
	        intent.setClass(this, PandahomePersonalizedSettingsActivity.class);
	    } else if (preference == deskScreen) {
            intent.setClass(this, PandahomeDeskScreenActivity.class);
        } else if (preference == applicationBoxScreen) {
            intent.setClass(this, PandahomeApplicationBoxActivity.class);
        } else if (preference == applicationManagerScreen) {
            intent.setClass(this, PandahomeApplicationManagerActivity.class);
        } else if (preference == widgetManagerScreen) {
            intent.setClass(this, WidgetBaseActivity.class);
        } else if (preference == advancedFeaturesScreen) {
            intent.setClass(this, PandahomeAdvancedFeaturesActivity.class);
        } else if (preference == backupAndRecoveryScreen) {
            intent.setClass(this, PandahomeBackupAndRecoveryActivity.class);
        } else if (preference == aboutUsScreen) {
            intent.setClass(this, PandahomeAboutusActivity.class);
        }
	    
	    startActivity(intent);
		// Returning false leaves the click unconsumed, so the entry's own click handling also runs
		// after the activity starts.
		return false;
	}
}
