/*
 * Enables the activity's set-icon button only while radioThird is the checked button; selecting
 * any other button disables it.
 */
package com.nd.android.pandahome2.manage;

import android.widget.RadioGroup;

class IconSetCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final IconSetActivity activity;

	IconSetCheckedChangeListener(IconSetActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.radioThird.getId()) {
			activity.setIconButton.setEnabled(true);
		} else {
			activity.setIconButton.setEnabled(false);
		}
	}
}
