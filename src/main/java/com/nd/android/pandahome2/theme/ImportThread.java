/*
 * Unpacks and loads an exported theme on a background thread and saves it when loading returns a
 * config. It then sets the activity result, optionally broadcasts and posts to the activity's
 * handlers, and finishes the activity. Result 1 means no exception was thrown, even when the
 * config came back null; -1 means one was.
 */
package com.nd.android.pandahome2.theme;

import android.content.Intent;

class ImportThread extends Thread {

	final ImportWaitGuideActivity activity;

	private final boolean hasDialog;
	private final boolean hasMsg;
	private final String themeName;

	ImportThread(ImportWaitGuideActivity activity, final String curThemeName, final boolean dialog, final boolean msg) {
		super();
		this.activity = activity;
		themeName = curThemeName;
		hasDialog = dialog;
		hasMsg = msg;
	}

	@Override
	public void run() {
		final String filePath = "/sdcard/PandaHome2/ExportTheme/" + themeName;
		try {
			ThemeConfig htc = ThemeLoader.getInstance().unpackAndLoadTheme(filePath, hasDialog, hasMsg);
			if (htc != null) {
				htc.saveNew();
			}
			activity.setResult(1);
		}
		catch (Exception e) {
			e.printStackTrace();
			activity.setResult(-1);
		}

		if (hasDialog) {
			Intent intent = new Intent("nd.panda.theme.list");
			activity.appContext.sendBroadcast(intent);
		}
		// Both handlers are posted to after the try block, so they fire whether the import worked
		// or failed; the success handler runs two seconds after the error handler.
		if (hasMsg) {
			activity.errorHandler.sendEmptyMessage(0);
			activity.successHandler.sendEmptyMessageDelayed(0, 2000);
		}
		activity.finish();
	}

}
