package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;

class WidgetDownloadClickListener implements DialogInterface.OnClickListener
{
    final AllPandaWidgetView owner;
    private final String name;
    private final String downloadKey;
    private final AppWidgetInfo widgetInfo;

    WidgetDownloadClickListener(AllPandaWidgetView widgetView, String packageName, String downloadKey, AppWidgetInfo widgetInfo)
    {
	this.owner = widgetView;
	this.name = packageName;
	this.downloadKey = downloadKey;
	this.widgetInfo = widgetInfo;
    }

    @Override
	public void onClick(DialogInterface dialog, int which)
    {
	// The {1} placeholder in the string resource is replaced with the given name.
	String tipText = owner.context.getString(R.string.pandahome_custom_widget_before_download_message).replace("{1}", name);
	Toast.makeText(owner.context, tipText, Toast.LENGTH_SHORT).show();
	// The current time is cast to int for the fourth argument, which keeps only the low 32 bits,
	// so the value can be negative.
	SoftDownloadThread thread = new SoftDownloadThread(owner.context, downloadKey, name, (int) System.currentTimeMillis());
	thread.start();

	// The registry key is the widget's icon name when present, otherwise the download key.
	if (widgetInfo.iconName != null) {
	    DownloadManager.getInstance().putThread(widgetInfo.iconName, thread);
	} else {
	    DownloadManager.getInstance().putThread(downloadKey, thread);
	}
    }
}
