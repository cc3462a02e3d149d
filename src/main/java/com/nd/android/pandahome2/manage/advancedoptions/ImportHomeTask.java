/*
 * Background task for one import: an optional backup when the list dialog's checkbox is ticked,
 * then importFavorites inside a dbHelper transaction. It sends 10001 to the mover's handler on
 * success or -10000 when importFavorites throws. The transaction is marked successful only while
 * importing is still true.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.os.AsyncTask;

public class ImportHomeTask extends AsyncTask<Void, Void, Void>{

	public ImportHomeTask(DeskItemMover mover, int homeIndex) {
		this.mover = mover;
		this.homeIndex = homeIndex;
	}

	final DeskItemMover mover;

	private int homeIndex;
    
	@Override
	protected Void doInBackground(Void... params) {
		if (mover.backupCheckBox.isChecked()) {
			PandahomeBackupAndRecoveryActivity.backupTo(PandahomeBackupAndRecoveryActivity.backupDir);
		}
		mover.dbHelper.beginTransaction();
		try {
			mover.importFavorites(homeIndex);
			if (!mover.importing) {
				mover.dbHelper.endTransaction();
			} else {
				mover.dbHelper.setTransactionSuccessful();
				mover.handler.sendEmptyMessage(10001);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mover.dbHelper.endTransaction();
			mover.handler.sendEmptyMessage(-10000);
		}
		return null;
	}
	
}
