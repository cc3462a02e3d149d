/*
 * After message 10000 (any other what is ignored), refreshes the caption and disables apply when
 * the selection now equals config.windowType. It always sets RESULT_OK, whether or not the types
 * match. It never re-enables the button.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChooseWindowResultHandler extends Handler{

	final AppEncryptChooseWindowActivity activity;

	ChooseWindowResultHandler(AppEncryptChooseWindowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			activity.nameView.setText(activity.selectedType.getTitle() + "\n" + (activity.selectedIndex + 1) + "/" + activity.windowTypes.size());
			if (activity.config.windowType == activity.selectedType.getId()) {
				activity.applyButton.setEnabled(false);
				activity.applyingTipView.setVisibility(View.VISIBLE);
			}
			activity.setResult(Activity.RESULT_OK);
			break;
		}
	}
};
