/*
 * Runnable that starts DownloadService for the detail activity's current item, passed under
 * extra_downloaditem, reaching the activity and its context through the button listener it holds.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;

class DetailDownloadStartRunnable implements Runnable {

	final DetailButtonListener holder;

	DetailDownloadStartRunnable(DetailButtonListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		Intent intent = new Intent(holder.activity.context, DownloadService.class);
		intent.putExtra("extra_downloaditem", holder.activity.item);
		holder.activity.context.startService(intent);
	}
}
