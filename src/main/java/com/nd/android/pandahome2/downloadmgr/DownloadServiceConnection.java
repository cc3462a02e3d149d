/*
 * Binds DownloadingActivity to DownloadService. On connect it stores the service, registers the
 * activity's handler with it and reloads the list. On disconnect it only posts message 20001, the
 * code that DownloadingHandler uses to refresh the title and the empty view.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

    class DownloadServiceConnection implements ServiceConnection {
        final DownloadingActivity activity;

        DownloadServiceConnection(DownloadingActivity downloadingActivity) {
            activity = downloadingActivity;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("DownloadServiceConnection", "Service Connection Success");
            // Assumes the binder is a DownloadService.DownloadBinder; any other binder type throws
            // ClassCastException here.
            activity.downloadService = ((DownloadService.DownloadBinder) service)
                    .getService();
            if (activity.downloadService != null) {
                activity.downloadService.addHandler(activity.handler);
            }
            // reloadList runs even when getService returned null, so the screen still refreshes
            // without a service.
            activity.reloadList();
        }

        /**
         * 断开连接
         */
        public void onServiceDisconnected(ComponentName className) {
            Log.d("DownloadServiceConnection", "Service Connection Filed");
            activity
                    .sendMessage(20001);
        }
    };
