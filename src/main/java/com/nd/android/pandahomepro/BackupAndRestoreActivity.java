/*
 * Shows a backup button and a restore button. Each click opens an AlertDialog that asks for
 * confirmation. The dialog's positive and negative buttons are handled by listener objects that
 * receive this activity, so the backup and restore work runs outside this class.
 */
package com.nd.android.pandahomepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nd.android.util.ActivityHelper;

public class BackupAndRestoreActivity extends Activity implements View.OnClickListener {

	Handler handler = new Handler();
	Context appContext;
	@Override
	public void onClick(View v)
	{
		// Ids other than the two buttons fall through the switch and do nothing.
		switch (v.getId())
		{
			case R.id.backup_restore_backup:
				new AlertDialog.Builder(this).setTitle(R.string.backup_restore_backup_tip)
		                .setMessage(R.string.backup_data_guide_text)
		                .setPositiveButton(R.string.backup_restore_backup_tip, new BackupConfirmListener(this))
		                .setNegativeButton(R.string.common_button_cancell, new BackupCancelListener(this))
		                .create().show();
		        break;
			case R.id.backup_restore_restore:
				new AlertDialog.Builder(this).setTitle(R.string.backup_restore_restore_tip)
		                .setMessage(R.string.backup_restore_restore_memo)
		                .setPositiveButton(R.string.backup_restore_restore_tip, new RestoreConfirmListener(this))
		                .setNegativeButton(R.string.common_button_cancell, new RestoreCancelListener(this))
		                .create().show();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window title is set from a string resource before the layout is set.
		getWindow().setTitle(ActivityHelper.getString(R.string.backup_restore_backup_window_tip));
		setContentView(R.layout.backup_restore_layout);
		appContext=getApplicationContext();
		// The buttons can be found only after setContentView has inflated the layout.
		findViewById(R.id.backup_restore_backup).setOnClickListener(this);
		findViewById(R.id.backup_restore_restore).setOnClickListener(this);
	}

	
}
