/*
 * On a dialog button click, tells the user a widget download is starting and then starts it. A
 * toast shows a template message carrying the widget name, and a SoftDownloadThread is started and
 * registered with DownloadManager under its URL.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;

class DownloadWidgetClickListener implements DialogInterface.OnClickListener {
	private final String name;
	private final String url;
	private final int widgetType;

	DownloadWidgetClickListener(WidgetItemClickListener owner, String name,
			String url, int widgetType) {
		this.owner = owner;
		this.name = name;
		this.url = url;
		this.widgetType = widgetType;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The launcher is reached through the outer listener's own owner; String.replace below
		// swaps every "{1}" in the template for the widget name.
		String before_donwload_msg = owner.owner.launcher
				.getText(
						R.string.pandahome_custom_widget_before_download_message)
				.toString();
		String message = before_donwload_msg.replace("{1}", name);
		Toast.makeText(owner.owner.launcher, message, Toast.LENGTH_SHORT).show();

		SoftDownloadThread thread = new SoftDownloadThread(
				owner.owner.launcher, url, name, widgetType);
		thread.start();
		DownloadManager.getInstance().putThread(url, thread);

	}

	final WidgetItemClickListener owner;
}
