/*
 * Positive-button handler for the same dialog: confirming calls the preview activity's
 * startDownload, which starts the download service and closes the screen.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final PreviewClickListener parent;

	ConfirmDialogListener(PreviewClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		parent.activity.startDownload();
	}
}
