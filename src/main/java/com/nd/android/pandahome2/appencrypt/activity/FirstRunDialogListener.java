/*
 * Dialog button handler: when the check box is ticked it stores "isFisrtRun" as false in the
 * "appencrypt" preferences; unticked, nothing changes.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class FirstRunDialogListener implements DialogInterface.OnClickListener {

	final AppEncryptAppListActivity activity;
	private final CheckBox checkBox;

	FirstRunDialogListener(AppEncryptAppListActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checkBox.isChecked()) {
			final SharedPreferences prefs = activity.getSharedPreferences("appencrypt", Activity.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isFisrtRun", false);
			// commit writes synchronously and returns a success flag, which is ignored here.
			editor.commit();
		}
	}
};
