/*
 * Handles the apply button on the window-type chooser: the selected type is opened only when its
 * id differs from the window type already in the config, so applying the current type does
 * nothing.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.nd.android.pandahomepro.R;

class ChooseWindowClickListener implements OnClickListener {

	final AppEncryptChooseWindowActivity activity;

	ChooseWindowClickListener(AppEncryptChooseWindowActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch(view.getId()) {
		default:
			break;
		case R.id.btn_apply:
			if ( activity.config.windowType != activity.selectedType.getId() ) {
				activity.openSelectedType();
			}
		}
	}
}
