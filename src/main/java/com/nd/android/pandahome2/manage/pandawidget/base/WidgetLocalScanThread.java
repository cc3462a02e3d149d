/*
 * Scans the widget download directory on external storage for .apk files. Each readable one
 * becomes a WidgetLocalItem, which is inserted at the front of the activity's provider list unless
 * an equal item is already there. Message 0 then goes to reloadHandler.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.pm.PackageInfo;

import java.io.File;

class WidgetLocalScanThread extends Thread {

	final WidgetLocaleActivity activity;
	
	WidgetLocalScanThread(WidgetLocaleActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void run() {

		try {

			File dir = new File("/sdcard/PandaHome2/Widgets/");

			File[] files = dir.listFiles();

			for (File file : files) {

				String filePath = file.getAbsolutePath();

				if (filePath.endsWith(".apk")) {

					PackageInfo packageInfo = activity.readPackageInfo(file);

					if (null == packageInfo) {

						continue;

					}

					Boolean sameItem = false;

					WidgetLocalItem item = new WidgetLocalItem(activity, activity.packageManager, packageInfo);
					
					item.apkPath = file.getAbsolutePath();

					// Packages that are already listed are skipped
					if (activity.providerList.contains(item)) {

						sameItem = true;
						continue;

					}

					if (!sameItem) {

						activity.providerList.add(0, item);

					}

				}

			}
			
		} catch (Exception exception) {
			
		}

		// This message is also sent when an exception ended the scan early.
		activity.reloadHandler.sendEmptyMessage(0);

		super.run();

	}
	
}
