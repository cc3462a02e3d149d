/*
 * Runnable that shows a one-button alert saying the theme already exists, using the owning
 * listener's activity context; its OK button gets an ExistingThemeDismissListener holding this
 * task.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.AlertDialog;

import com.nd.android.pandahomepro.R;

class ExistingThemeDialogTask implements Runnable {
	final ThemeDownloadClickListener owner;
	
	ExistingThemeDialogTask(ThemeDownloadClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(owner.activity.context)
				.setMessage(R.string.add_theme_existed)
				.setPositiveButton(R.string.alert_dialog_ok,
						new ExistingThemeDismissListener(this)).create().show();
	}
}
