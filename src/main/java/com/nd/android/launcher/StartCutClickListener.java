/*
 * A click starts DoCutActivity for a result with request code 11, so the result returns to the
 * launcher's activity result callback; it then dismisses the menu dialog it came from.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.cutscreen.DoCutActivity;

class StartCutClickListener implements View.OnClickListener {
	private final Dialog dialog;

	StartCutClickListener(LauncherMenuDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent(
				owner.launcher.getApplicationContext(), DoCutActivity.class);
		owner.launcher.startActivityForResult(intent, 11);
		dialog.dismiss();
	}

	final LauncherMenuDialog owner;
}
