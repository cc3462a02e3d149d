/*
 * Positive-button handler for the widget download prompt. It carries the name, download URL and
 * icon id of the clicked item and starts the download once the user confirms.
 */
package com.nd.android.launcher.widgetdialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	final WidgetItemClickListener father;
	
	DownloadConfirmListener(WidgetItemClickListener father, Launcher launcher, String name, String url, int id){
		this.father = father;
		this.launcher = launcher;
		this.name = name;
		this.url = url;
		this.id = id;
	}
	
	private final Launcher launcher;
	private final String name;
	private final String url;
	private final int id;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The {1} placeholder in the localized message is replaced with the widget name before the
		// toast shows.
		String message = launcher.getResources().getText(R.string.pandahome_custom_widget_before_download_message).toString().replace("{1}", name);
		Toast.makeText(launcher, message, Toast.LENGTH_SHORT).show();
		SoftDownloadThread downloadThread = new SoftDownloadThread(launcher, url, name, id);
		downloadThread.start();
		// The thread is started first and then registered with the DownloadManager singleton,
		// keyed by its URL.
		DownloadManager downloadManager = DownloadManager.getInstance();
		downloadManager.putThread(url, downloadThread);
	}

}
