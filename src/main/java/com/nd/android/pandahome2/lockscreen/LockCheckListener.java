/*
 * Turns each toggle of the enable checkbox into a set-lock broadcast for the settings screen's
 * package; building that intent also stores the new state in preferences.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.Intent;
import android.widget.CompoundButton;

class LockCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ScreenLockSettingsActivity activity;

	LockCheckListener(ScreenLockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Intent intent = LockIntentHelper.createSetLockIntent(activity.context, activity.packageName, isChecked);
		activity.sendBroadcast(intent);
	}

}
