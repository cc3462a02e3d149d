/*
 * Runs when the user confirms the delete-all question. It deletes each listed APK and its history
 * entry, empties the list and the history, then sends message 20001 to the screen's handler.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;

/**
 * Deletes every downloaded APK and the history once the user confirms.
 */
class DeleteAllPositiveListener implements DialogInterface.OnClickListener {
	final DeleteAllConfirmDialogListener listener;

	DeleteAllPositiveListener(DeleteAllConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		DownloadedActivity activity = listener.activity;
		for (Object o : activity.downloadedItems) {
			DownloadedActivity.deleteItemFile(activity, (DownloadTask) o);
		}
		// The list is cleared only after the loop, because removing items inside the for-each
		// would break its iteration.
		activity.downloadedItems.clear();
		DownloadHistory.clearHistory();
		DownloadedActivity.postMessage(activity, 20001);
	}
}
