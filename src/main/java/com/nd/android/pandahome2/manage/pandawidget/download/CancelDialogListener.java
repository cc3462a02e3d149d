/*
 * Negative-button handler for the download confirmation dialog built in PreviewClickListener;
 * clicking it only cancels the dialog and leaves the widget state unchanged.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final PreviewClickListener parent;

	CancelDialogListener(PreviewClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
};
