/*
 * Refills the activity's select grid from cachedItems, clears both the current and the previous
 * selection to -1, and hides the wait layout.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;

class ResetSelectionRunnable implements Runnable {

	final MaskIconLoadThread host;

	ResetSelectionRunnable(MaskIconLoadThread loader) {
		this.host = loader;
	}

	public void run() {
		host.activity.selectGrid.replaceItems(host.activity.cachedItems);
		host.activity.previousSelectPosition = -1;
		host.activity.selectPosition = -1;
		host.activity.waitLayout.setVisibility(View.GONE);
	}
}
