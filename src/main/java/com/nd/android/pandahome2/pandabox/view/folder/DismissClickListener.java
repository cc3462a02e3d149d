/*
 * Closes the dialog it was built with on any click, without touching the builder's selection
 * state.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	final AppSelectDialogBuilder owner;
	
	DismissClickListener(AppSelectDialogBuilder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
