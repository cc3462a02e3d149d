/*
 * Handles the choice made in the dialog for the default list row: option 0 clears the saved lock
 * package and broadcasts the reset intent, and option 1 only shows a warning toast. It reaches the
 * controller's activity and context through the item click listener that created it.
 */
package com.nd.android.pandahome2.lockscreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class DefaultSelectListener implements DialogInterface.OnClickListener {

	final LockItemClickListener outer;

	DefaultSelectListener(LockItemClickListener lockItemClickListener,
			LockItemAdapter adapter) {
		super();
		this.outer = lockItemClickListener;
		this.adapter = adapter;
	}

	private final LockItemAdapter adapter;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			{
				// Redraws the marker; selectedIndex was already set to 0 by the item click, since
				// the list always has at least two rows and row 0 is never the last.
				adapter.notifyDataSetChanged();
				// Storing null makes getLockConfig return null, so later refreshes and home loads
				// send the reset intent.
				LockIntentHelper.saveLockConfig(outer.controller.context, null);
				Intent intent = LockIntentHelper.createResetIntent();
				outer.controller.activity.sendBroadcast(intent);
				break;
			}
		case 1:
			Toast t = Toast.makeText(outer.controller.activity, R.string.screen_lock_default_warning, Toast.LENGTH_SHORT);
			t.show();
			break;
		}
	}
}
