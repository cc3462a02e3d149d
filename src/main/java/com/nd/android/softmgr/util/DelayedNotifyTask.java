/*
 * Timer task that removes one download task from its store by task id when run; ApkInstaller
 * schedules it one minute after saving the task.
 */
package com.nd.android.softmgr.util;

import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.downloadmgr.DownloadTaskStore;

import java.util.TimerTask;

class DelayedNotifyTask extends TimerTask
{

	private final DownloadTask task;
	private final DownloadTaskStore worker;

	DelayedNotifyTask(DownloadTaskStore worker,
                             DownloadTask task) {
		this.worker = worker;
		this.task = task;

	}

	@Override

	public void run() {
		this.worker.deleteTask(task.getTaskId());

	}

}
