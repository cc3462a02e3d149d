/*
 * Runs on the handler thread and tells the dialog's current adapter, reached through
 * father.father, that its data changed.
 */
package com.nd.android.launcher.widgetdialog;

class NotifyDataChangedRunnable implements Runnable {

	final LoadDataRunnable father;
	
	NotifyDataChangedRunnable(LoadDataRunnable father){
		this.father = father;
	}
	
	@Override
	public void run() {
		father.father.adapter.notifyDataSetChanged();
	}

}
