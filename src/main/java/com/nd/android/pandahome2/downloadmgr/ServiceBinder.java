/*
 * Handles the confirm choice of the "delete all" dialog. Each listed file on disk is deleted and
 * each item's notification cancelled. Then the history file is removed, the list cleared, and the
 * activity told to refresh.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.DialogInterface;

import java.io.File;
import java.util.Iterator;

/**
 * Confirms "delete all": every downloaded file and the whole history go.
 */
class ServiceBinder implements DialogInterface.OnClickListener {
	final DeleteAllClickListener listener;

	ServiceBinder(DeleteAllClickListener deleteAllClickListener) {
		listener = deleteAllClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		DownloadedActivity activity = listener.activity;
		Iterator it = activity.items.iterator();
		while (it.hasNext()) {
			DownloadItem item = (DownloadItem) it.next();
			File file = new File(item.getFilePath());
			if (file.exists()) {
				file.delete();
			}
			// The id is a number in text, as DownloadItem.getId produces, so it parses to the
			// notification id.
			activity.notificationManager.cancel(Integer.parseInt(item.getNotificationId()));
		}
		DownloadHistoryStore.deleteHistoryFile();
		// The list is cleared after the loop, so the iterator never sees the list change.
		activity.items.clear();
		activity.sendMessage(20001);
	}
}
