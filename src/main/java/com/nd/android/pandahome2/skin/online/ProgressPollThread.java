/*
 * Once a second, while DownloadingActivity is hidden, reads the static DownloadService counters.
 * It writes the title and status text into the activity and asks uiHandler to show them.
 */
package com.nd.android.pandahome2.skin.online;

import com.nd.android.pandahomepro.R;

class ProgressPollThread extends Thread {
	final DownloadingActivity activity;

	ProgressPollThread(DownloadingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while (this.activity.hidden) {
			int total = DownloadService.totalCount;
			int skipped = DownloadService.skippedCount;
			int completed = DownloadService.completedCount;
			int failed = DownloadService.failedCount;
			// Skipped tasks are not counted here: with total 5, completed 3 and failed 2, the test
			// 5 <= 5 holds and gives the done title.
			if (total <= completed + failed) {
				this.activity.title = this.activity
						.getString(R.string.down_task_done);
			} else {
				this.activity.title = this.activity.getString(R.string.down_ing);
			}
			this.activity.message = String
					.format(this.activity.statusText, skipped, completed,
							failed);
			this.activity.uiHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
