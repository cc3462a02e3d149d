package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Cancels the row's download once the user confirms: the download service drops it and its file.
 */
class DownloadingCancelConfirmListener implements DialogInterface.OnClickListener {
	final DownloadingItemClickListener listener;

	DownloadingCancelConfirmListener(DownloadingItemClickListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("receiver_cancel_download");
		intent.putExtra("extra_downloaditem", listener.item);
		listener.adapter.activity.sendBroadcast(intent);
	}
}
