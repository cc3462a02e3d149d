/*
 * Negative-button handler of the widget download dialog. Its body is empty, so the click only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

	final PandaWidgetPreviewImageView view;

	CancelClickListener(PandaWidgetPreviewImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
