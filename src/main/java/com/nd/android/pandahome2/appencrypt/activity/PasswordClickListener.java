/*
 * Routes popup button taps. Confirm first requires digits-only input, then saves for status 2000
 * or verifies otherwise; invalid input reaches neither path. Cancel finishes without setting a
 * result.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;

final class PasswordClickListener implements View.OnClickListener {

	final AppEncryptPasswordPopWinActivity activity;

	PasswordClickListener(AppEncryptPasswordPopWinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			if (activity.validatePassword()) {
				if (activity.status == 2000) {
					activity.handlePasswordInput();
				} else {
					activity.verifyPassword();
				}
			}
			break;
		case R.id.btn_cancel:
			activity.finish();
			break;
		}
	}
};
