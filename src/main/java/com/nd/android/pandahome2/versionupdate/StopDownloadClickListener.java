/*
 * Stop button handler for WaitForDownloadDialog: it asks DownloadManager to cancel the download
 * registered under the dialog's URL, then closes the dialog.
 */
package com.nd.android.pandahome2.versionupdate;

import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;

class StopDownloadClickListener implements View.OnClickListener {
	final WaitForDownloadDialog dialog;
	
	StopDownloadClickListener(WaitForDownloadDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		DownloadManager.getInstance().cancelDownload(dialog.url);
		dialog.finish();
	}
}
