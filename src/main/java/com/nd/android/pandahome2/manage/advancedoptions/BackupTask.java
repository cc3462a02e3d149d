/*
 * Writes a backup to a given file path off the UI thread while a progress dialog is on screen.
 * onPreExecute shows the dialog, doInBackground calls the activity's static backupTo, and
 * onPostExecute hands the returned message to showResult, which dismisses the dialog, shows the
 * message as a toast and refreshes the backup summary.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class BackupTask extends AsyncTask {

	private final ProgressDialog progressDialog;

	private String filePath = null;
	final PandahomeBackupAndRecoveryActivity activity;

	public BackupTask(PandahomeBackupAndRecoveryActivity activity,
			String filePath) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		this.filePath = filePath;
	}

	protected String doBackup(Void... args) {
		return PandahomeBackupAndRecoveryActivity.backupTo(this.filePath);
	}

	protected void showResult(String result) {
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();

		// Runs after every backup attempt, whatever message backupTo returned.
		activity.updateBackupSummary(activity.getPreferenceManager());
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return doBackup();
	}

	@Override
	protected void onPostExecute(Object arg0) {
		showResult((String) arg0);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(this.activity.getResources().getString(
				R.string.setting_backup_ing));
		progressDialog.show();
	}
}
