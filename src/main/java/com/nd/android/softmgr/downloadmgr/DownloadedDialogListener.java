/*
 * Handles a two-entry choice dialog for a finished task: entry 0 installs or uninstalls through
 * ApkInstaller, entry 1 asks the activity to confirm deletion.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;

import com.nd.android.softmgr.util.ApkInstaller;

class DownloadedDialogListener implements DialogInterface.OnClickListener{
	final DownloadedActivity activity;

	private final DownloadTask item;
	private final int action;
	
	DownloadedDialogListener(DownloadedActivity activity, int action, DownloadTask item){
		this.activity = activity;
		this.action = action;
		this.item = item;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Only action 40001 installs; any other action value uninstalls.
			if(action == 40001){
				ApkInstaller.installApk(activity.context, item);
			}else{
				// 卸载
				ApkInstaller.uninstallApp(activity.context, item);
			}
			break;
		case 1:
			activity.confirmDelete(item);
			break;
		}
		
	}

}
