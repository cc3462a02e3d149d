/*
 * Runs a backup export when the view is clicked, then posts a success or failure toast runnable to
 * the parent activity's handler, depending on what exportBackup returns.
 */
package com.nd.android.pandahome2;

import android.view.View;

class BackupExportClickListener implements View.OnClickListener {

	final BackupClickListener parent;

	BackupExportClickListener( BackupClickListener backupclicklistener ) {
		parent = backupclicklistener;
	}

	@Override
	public void onClick(View view) {
		BackupManager backupMgr = new BackupManager( parent.activity.context );

		if (backupMgr.exportBackup()) {
			parent.activity.handler.post( new BackupSuccessToast( this ) );
		} else {
			parent.activity.handler.post( new BackupFailToast( this ) );
		}
	}
}
