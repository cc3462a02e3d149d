/*
 * Spinner listener that stores the selected position as the theme config's animationType and saves
 * it at once through ThemeManager.saveSensorConfig, on every selection.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.theme.ThemeManager;

class ThemeIndexSpinnerListener implements AdapterView.OnItemSelectedListener{
	final SettingActivity activity;
	ThemeIndexSpinnerListener(SettingActivity activity) {
		this.activity = activity;
	}
    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
    	activity.themeConfig.animationType = position;
    	ThemeManager.saveSensorConfig(activity);
    }

    public void onNothingSelected(AdapterView arg0)
    {
    }
};
