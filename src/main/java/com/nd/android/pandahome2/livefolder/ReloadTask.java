/*
 * Waits four seconds on a background thread, then on the main thread calls the folder's reloadData
 * unless the task was cancelled. cancel(true) interrupts the sleep, and the empty catch lets the
 * wait end early.
 */
package com.nd.android.pandahome2.livefolder;

import android.os.AsyncTask;

public class ReloadTask extends AsyncTask {

	final LiveFolderLatestInstall install;
	
	protected ReloadTask(LiveFolderLatestInstall install) {
		super();
		this.install = install;
	}

	protected Void waitFourSeconds(Void... params) {
		try
		{
			Thread.currentThread().sleep(4000);
		}
		catch(InterruptedException ex)
		{
		
		}
		return null;
	}

	protected void reloadData(final Void result) {
		if(!isCancelled())
		install.reloadData();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return waitFourSeconds((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		reloadData((Void)result);
	}

}
