/*
 * Shows a screen with a backup button and a restore button. Tapping either one opens a
 * confirmation dialog. The dialog's confirm and cancel buttons go to separate listener classes,
 * and each listener is given this activity. onCreate wires both buttons to onClick, so the layout
 * must contain both ids.
 */
package com.nd.android.pandahome2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class BackupAndRestoreActivity extends Activity implements View.OnClickListener {

	Handler handler;
	Context context;

	/**
	 * The Handler is built in the constructor, so it binds to the looper of the thread creating
	 * the activity.
	 */
	public BackupAndRestoreActivity() {
		super();
		this.handler = new Handler();
	}

	/**
	 * Dispatches on the clicked view's id; any other id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backup_restore_backup:
			AlertDialog alertDialog1 = new AlertDialog.Builder(this)
					.setTitle(R.string.backup_restore_backup_tip)
					.setMessage(R.string.backup_data_guide_text)
					.setPositiveButton(R.string.backup_restore_backup_tip,
							new BackupClickListener(this)).setNegativeButton(
							R.string.common_button_cancell,
							new BackupDismissListener(this)).create();
			alertDialog1.show();
			break;
		case R.id.backup_restore_restore:
			AlertDialog alertDialog2 = new AlertDialog.Builder(this)
					.setTitle(R.string.backup_restore_restore_tip)
					.setMessage(R.string.backup_restore_restore_memo)
					.setPositiveButton(R.string.backup_restore_restore_tip,
							new RestoreClickListener(this)).setNegativeButton(
							R.string.common_button_cancell,
							new RestoreDismissListener(this)).create();
			alertDialog2.show();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setTitle(AppUtil.getAppString(R.string.backup_restore_backup_window_tip));
		setContentView(R.layout.backup_restore_layout);
		// Stores the application context, not the activity itself.
		context = getApplicationContext();

		findViewById(R.id.backup_restore_backup).setOnClickListener(this);
		findViewById(R.id.backup_restore_restore).setOnClickListener(this);
	}

}
