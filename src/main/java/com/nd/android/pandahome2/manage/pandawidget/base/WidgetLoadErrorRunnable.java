/*
 * Posted to the UI thread when a page load fails. It clears the in-flight flag so a new load can
 * start, hides the wait layouts and shows a network-problem toast while the loader still reports
 * failure.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.base.data.WidgetLoader;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class WidgetLoadErrorRunnable implements Runnable {
	
	final WidgetBaseLoadThread loader;
	
	WidgetLoadErrorRunnable(WidgetBaseLoadThread loader) {
		
		this.loader = loader;
		
	}
	
	public void run() {

		loader.activity.loaded = false;

		loader.activity.waitLayout.setVisibility(View.GONE);

		loader.activity.waitLayout2.setVisibility(View.INVISIBLE);

		if (WidgetLoader.loadFailed) {

			AppUtil.showShortToast(loader.activity.context, AppUtil.getAppString(R.string.txt_network_problem));

		}

	}
	
}
