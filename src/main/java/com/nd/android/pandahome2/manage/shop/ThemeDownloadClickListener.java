/*
 * Installs a downloaded theme file when clicked, or shows an existing-theme dialog when the
 * activity already has a record for that file.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.ThemeCommand;

class ThemeDownloadClickListener implements View.OnClickListener {
	final ThemeShopDownloadActivity activity;
	private final long taskId;
	private final Object target;

	ThemeDownloadClickListener(
			final ThemeShopDownloadActivity activity,
			final Object target,
			final long taskId) {
		this.activity = activity;
		this.target = target;
		this.taskId = taskId;
	}

	public void onClick(final View v) {
		// The target's toString value serves as the record key, the install path and the suffix
		// check.
		if (activity.hasThemeRecord(target.toString())) {
			activity.mainHandler.post(new ExistingThemeDialogTask(this));
		} else {
			activity.unzipTask.setTimestamp(taskId);
			// The task's timestamp is recorded on unzipTask, and a message whose what is the task
			// id is queued for 20 seconds later. The timestamp goes back to -1 once installing
			// returns.
			activity.unzipHandler.sendEmptyMessageDelayed((int) taskId, 20000);
			// The suffix picks the installer: "apt" uses installTheme and "zip" uses
			// installThemeQuiet. Any other suffix installs nothing but still runs the reset and
			// delete steps below.
			if(target.toString().endsWith("apt")){
				ThemeCommand.installTheme(target.toString());
			}else if(target.toString().endsWith("zip")){
				ThemeCommand.installThemeQuiet(target.toString());
			}
			activity.unzipTask.setTimestamp(-1);
			activity.deleteHandler.sendEmptyMessage(0);
		}
	}
}
