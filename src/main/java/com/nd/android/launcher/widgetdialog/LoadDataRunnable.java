/*
 * Background job that refreshes widget data for the given time, marks upgradable entries in the
 * dialog's current items, and then posts a UI notification through the handler.
 */
package com.nd.android.launcher.widgetdialog;

import android.os.Handler;
import android.text.format.Time;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;

class LoadDataRunnable implements Runnable {

		final WidgetListDialog father;
		private final Launcher launcher;
		private final Time now;
		private final Handler handler;
		
		LoadDataRunnable(WidgetListDialog father, Launcher launcher, Time now, Handler handler){
			this.father = father;
			this.launcher = launcher;
			this.now = now;
			this.handler = handler;
		}
		
		@Override
		public void run() {
			WidgetUtil.refreshWidgetData(launcher, now);
			WidgetUtil.markUpgradable(launcher, father.items);  
			// Posting to the handler moves notifyDataSetChanged onto the handler's thread.
			handler.post(new NotifyDataChangedRunnable(this));
		}
}
