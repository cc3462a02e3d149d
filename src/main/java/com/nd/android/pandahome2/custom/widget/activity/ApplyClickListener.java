/*
 * Handles the apply button of the clock widget chooser, branching on chooser.applyMode. In mode 1
 * a widget that is not yet installed is downloaded; an installed one has its resources loaded and
 * is then broadcast to the home screen, after which the chooser closes. Mode 2 broadcasts the
 * xmlRes the chooser already holds. Any other mode sends nothing but still reports the statistics
 * event.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;

import java.util.Map;

class ApplyClickListener implements android.view.View.OnClickListener {
	final ClockWidgetsChoose chooser;

	ApplyClickListener(ClockWidgetsChoose _chooser) {
		chooser = _chooser;
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		if (chooser.applyMode == 1) {

			if (!chooser.installed) { // 挂件尚未安装，先下载
				String msg = chooser.getText(
						R.string.pandahome_custom_widget_before_download_message).toString().replace("{1}",
						chooser.widgetName);
				Toast.makeText(chooser, msg,
						Toast.LENGTH_SHORT).show();

				// The address carries the device SDK level and the widget package. It has no
				// ".aspx" part, so the thread downloads from it without a redirect lookup and
				// removes itself from DownloadManager under this same key when it finishes.
				String downloadUrl = String.format("http://download.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s",
						"" + Build.VERSION.SDK_INT, chooser.widgetPackage);
				SoftDownloadThread downloadThread = new SoftDownloadThread(chooser,
						downloadUrl, chooser.widgetName,
						chooser.notifyId);
				downloadThread.start();
				DownloadManager.getInstance().putThread(downloadUrl,
						downloadThread);
			} else {
				try {
					// If constructing PackageResources throws, the field is left null and the
					// method returns before broadcasting or reporting statistics.
					chooser.resourceLoader = null;
					chooser.resourceLoader = new PackageResources(chooser, chooser.widgetPackage);
				} catch (Exception e) {
					chooser.resourceLoader = null;
					e.printStackTrace();
					return;
				}

				// The selected entry of widgetConfigs is a Map whose "xmlConfig" value names the
				// XML resource inside the widget package.
				chooser.xmlRes = chooser.resourceLoader.getXmlResource(
						(String) ((Map) chooser.widgetConfigs.get(chooser.selectedIndex))
								.get("xmlConfig"));

				intent = new Intent("nd.panda.custom.widget");
				intent.putExtra("type", 1);
				intent.putExtra("packageName",
						chooser.widgetPackage);
				intent.putExtra("pandaWidgetXmlRes",
						chooser.xmlRes);
				intent.putExtra("home",
						chooser.getPackageName());
				chooser.sendBroadcast(intent);

				chooser.finish();
			}
		} else if (chooser.applyMode == 2) {
			intent = new Intent("nd.panda.custom.widget");
			intent.putExtra("type", 1);
			intent.putExtra("packageName",
					chooser.widgetPackage);
			intent.putExtra("pandaWidgetXmlRes",
					chooser.xmlRes);
			intent.putExtra("home",
					chooser.getPackageName());
			chooser.sendBroadcast(intent);
			chooser.finish();
		}

		// Reached after the download start in mode 1, after either broadcast, and for unknown
		// modes.
		StatReporter.getInstance(chooser).reportEvent(7003);
	}
}
