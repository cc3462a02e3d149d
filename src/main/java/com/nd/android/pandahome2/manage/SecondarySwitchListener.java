/*
 * Checkbox listener that saves its checked state as the unread-message-count setting in the
 * PandaSettings singleton on every change.
 */
package com.nd.android.pandahome2.manage;

import android.widget.CompoundButton;

import com.nd.android.pandahome2.PandaSettings;

class SecondarySwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SecondarySwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PandaSettings.getInstance().setUnreadMsgCountEnabled(checked);
	}
}
