/*
 * Runs when the chooser page changes, with msg.arg1 as the new index. The apply button is disabled
 * and the tip shown when that type equals the stored window type. The caption is the title plus a
 * 1-based position; for example, index 0 of 3 gives "Title\n1/3".
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChooseWindowPageHandler extends Handler {

	final AppEncryptChooseWindowActivity activity;

	ChooseWindowPageHandler(AppEncryptChooseWindowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.selectedIndex = msg.arg1;
		activity.selectedType = activity.windowTypes.get(activity.selectedIndex);
		if (activity.config.windowType == activity.selectedType.getId()) {
			activity.applyButton.setEnabled(false);
			activity.applyingTipView.setVisibility(View.VISIBLE);
		} else {
			activity.applyButton.setEnabled(true);
			activity.applyingTipView.setVisibility(View.INVISIBLE);
		}
		activity.nameView.setText(activity.selectedType.getTitle() + "\n" + (activity.selectedIndex + 1) + "/" + activity.windowTypes.size());
	};
};
