/*
 * Opens IconChooseTabActivity for a result with request code 1, so the chosen icon comes back
 * through IconSetActivity's onActivityResult tagged with that code.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.icon.IconChooseTabActivity;

class IconChooseClickListener implements View.OnClickListener {
	final IconSetActivity activity;

	IconChooseClickListener(IconSetActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.context, IconChooseTabActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
