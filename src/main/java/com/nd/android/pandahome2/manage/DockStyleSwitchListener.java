/*
 * Checkbox listener for two settings on SettingActivity, told apart by view id: one passes its
 * state to PandaSettings.setDockStyleByTheme, the other updates and saves the theme sensor config.
 */
package com.nd.android.pandahome2.manage;

import android.widget.CompoundButton;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

class DockStyleSwitchListener implements CompoundButton.OnCheckedChangeListener{
	final SettingActivity activity;
	DockStyleSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}
    public void onCheckedChanged(CompoundButton view, boolean checked)
    {
    	switch (view.getId()) {
		case R.id.dock_style_change:
			PandaSettings.getInstance().setDockStyleByTheme(checked);
			break;
		case R.id.grivity_change:
			// A check sets color to 20000 and enables the gravity spinner, an uncheck sets -1 and
			// disables it; saveSensorConfig then stores the value.
			PandaSettings.getInstance().markNeedsRefresh();
			int index = -1;
			if(checked){
				index = 20000;
			}else{
				index = -1;
			}
			activity.themeConfig.color = index;
			activity.gravitySpinner.setEnabled(checked);
			ThemeManager.saveSensorConfig(activity);
			break;

		default:
			break;
		}
    }

};
