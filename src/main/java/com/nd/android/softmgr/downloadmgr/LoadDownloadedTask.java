/*
 * Background job that appends the saved download history to the finished list, sorts it, triggers
 * the 20001 view update, then calls reloadItems. Any exception is only printed.
 */
package com.nd.android.softmgr.downloadmgr;

import java.util.List;

class LoadDownloadedTask implements Runnable {
	final DownloadedActivity activity;

	LoadDownloadedTask(DownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	/**
	 * 加载下载完成或者已安装的列表
	 */
	public void run() {
		try {
			List list = DownloadHistory
					.loadDownloadTasks(activity.context);
			if (list != null) {
				activity.downloadedItems.addAll(list);
				activity.sortItems();
			}
			DownloadedActivity.postMessage(activity, 20001);
			activity.reloadItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
