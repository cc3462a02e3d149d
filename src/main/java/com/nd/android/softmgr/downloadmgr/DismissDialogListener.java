/*
 * Dialog button listener that only dismisses the dialog; the stored activity is not used in
 * onClick.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;

/**
 * 用户按下按钮后关闭对话框
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final DownloadedActivity activity;
	
	DismissDialogListener(DownloadedActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
