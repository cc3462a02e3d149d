/*
 * Background task that restores from a backup path. onPreExecute shows a progress dialog, and
 * doInBackground returns either the sdcard-unavailable message or restoreFrom's result string.
 * onPostExecute hands that string to showRestoreResult.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class RestoreBackupTask extends AsyncTask<Void, Void, String>{

	public RestoreBackupTask(PandahomeBackupAndRecoveryActivity activity, String path) {
		
    	this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		this.path = path;
	}

	final PandahomeBackupAndRecoveryActivity activity;
    
    private final ProgressDialog progressDialog;
    
    private String path;
    
    @Override
    protected String doInBackground(Void... params) {
        
    	String result;
        // Without mounted external storage, restoreFrom is never called and the unavailable
        // message becomes the result.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            result = activity.getResources().getString(R.string.setting_backup_sdcard_unavailable);
        } else {
            result = PandahomeBackupAndRecoveryActivity.restoreFrom(path);
        }
        return result;
    }
    
    @Override
    protected void onPostExecute(String result) {
        showRestoreResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        
        progressDialog.setMessage(activity.getResources().getString(R.string.setting_restore_ing));
        progressDialog.show();
    }
    
    protected void showRestoreResult(String result) {
        
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        // Message 0 goes to the activity's handler after every attempt, whether the restore
        // succeeded or not.
        activity.handler.sendEmptyMessage(0);
    }
}
