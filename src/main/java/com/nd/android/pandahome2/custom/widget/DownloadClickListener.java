/*
 * Handles the confirm button of the download dialog. It shows a short toast naming the widget,
 * starts a background SoftDownloadThread for the package URL, and registers that thread with the
 * shared DownloadManager under the same URL. The adapter supplies the Context for the toast and
 * the thread, and the name, URL and icon are fixed when WidgetListAdapter.showDownloadDialog
 * builds the listener.
 */
package com.nd.android.pandahome2.custom.widget;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.android.pandahome2.custom.widget.activity.SoftDownloadThread;
import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;

class DownloadClickListener
    implements DialogInterface.OnClickListener
{
    final WidgetListAdapter adapter;
    private final String name;
    private final String pkgUrl;
    private final int icon;

    DownloadClickListener(WidgetListAdapter adapter, String name, String pkgUrl, int icon)
    {
        this.adapter = adapter;
        this.name = name;
        this.pkgUrl = pkgUrl;
        this.icon = icon;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The localized template's "{1}" placeholder is replaced with the widget name, so a name
        // of Clock appears where "{1}" stood.
        String msg = this.adapter.context.getText(R.string.pandahome_custom_widget_before_download_message).toString().replace("{1}", this.name);

        Toast toast = Toast.makeText(this.adapter.context, msg, Toast.LENGTH_SHORT);
        toast.show();

        SoftDownloadThread downloadThread = new SoftDownloadThread(this.adapter.context, this.pkgUrl, this.name, this.icon);
        downloadThread.start();
        // The thread is registered only after start() and is keyed by the same pkgUrl it downloads
        // from.
        DownloadManager.getInstance().putThread(this.pkgUrl, downloadThread);
    }
}
