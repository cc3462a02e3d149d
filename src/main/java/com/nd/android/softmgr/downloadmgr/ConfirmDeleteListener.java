/*
 * Runs the confirmed delete of one finished task: removes its file, refreshes and broadcasts the
 * task's status, drops it from the shown list and clears its notification.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DownloadedActivity activity;
	
	private final DownloadTask item;
	
	ConfirmDeleteListener(DownloadedActivity activity, DownloadTask item) {
		this.activity = activity;
		this.item = item;
	}
	
	public void onClick(DialogInterface dialog, int which) {
    	// 删除文件
    	DownloadedActivity.deleteItemFile(activity, item);
    	// The status is read again after the file removal, so the broadcast that follows carries
    	// the post-delete value.
    	item.setProgress(DownloadService.getItemStatus(activity.context, item));
    	DownloadedActivity.sendStatusBroadcast(activity, item);
    	
		// 从列表中删除
		activity.downloadedItems.remove(item);
		DownloadedActivity.postMessage(activity, 20001);
		
    	activity.notificationManager.cancel(DownloadService.notificationId(item.getTaskId()));
	}

}
