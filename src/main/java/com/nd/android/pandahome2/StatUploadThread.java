/*
 * Thread that refreshes widget data with the stat task's context and the Time given at
 * construction, off the caller's thread.
 */
package com.nd.android.pandahome2;

import android.text.format.Time;

import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;

class StatUploadThread extends Thread {
	final UserStatTask task;
	private final Time time;
	
	StatUploadThread(UserStatTask task, Time time) {
		super();
		this.task = task;
		this.time = time;
	}

	@Override
	public void run() {
		WidgetUtil.refreshWidgetData(task.context,time);
	}
}
