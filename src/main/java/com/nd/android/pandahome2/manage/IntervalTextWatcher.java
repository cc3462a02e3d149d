package com.nd.android.pandahome2.manage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the slide show settings changed when the interval text is edited, so that Back or
 * onPause saves the interval and tells the launcher.
 */
class IntervalTextWatcher implements TextWatcher {
	final SlideShowSettingActivity activity;

	IntervalTextWatcher(SlideShowSettingActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		if (!activity.updatingUi) {
			activity.settingsChanged = true;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
