/*
 * Shows a short toast saying the icon cache is not complete; AppSearchThread posts it through the
 * activity's handler while waiting.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class IconCacheToastRunnable implements Runnable {
	final AppSearchThread owner;
	
	IconCacheToastRunnable(AppSearchThread owner) {
		this.owner = owner;
	}

	public void run() {
		Toast.makeText(owner.owner.context, R.string.appinfo_iconcache_not_complete, Toast.LENGTH_SHORT).show();
	}
}
