/*
 * Runs for a MaskIconLoadThread: hides the activity's wait layout, shows an out-of-memory toast,
 * then finishes the activity.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;

import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;

class OutOfMemoryRunnable implements Runnable {

	final MaskIconLoadThread host;

	OutOfMemoryRunnable(MaskIconLoadThread loader) {
		this.host = loader;
	}

	public void run() {
		host.activity.waitLayout.setVisibility(View.GONE);
		ToastHelper.show(host.activity.context, R.string.common_out_of_memory);
		host.activity.finish();
	}
}
