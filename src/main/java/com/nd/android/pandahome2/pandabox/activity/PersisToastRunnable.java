/*
 * Shows a short toast that persisting is not complete; AppSearchThread posts it each second while
 * persistTaskCount is nonzero.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class PersisToastRunnable implements Runnable {
	final AppSearchThread owner;
	
	PersisToastRunnable(AppSearchThread owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.owner.context, R.string.appinfo_persis_not_complete, Toast.LENGTH_SHORT).show();
	}
}
