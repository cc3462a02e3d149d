/*
 * Closes the widget download wait dialog when its cancel control is clicked, without stopping the
 * download itself.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final WaitForWidgetDownloadDialog dialog;

	CancelClickListener(WaitForWidgetDownloadDialog _dialog) {
		dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.finish();
	}
}
