/*
 * Receives the bind result of the download service and wires it into DownloadingActivity. On
 * connect it stores the service on the activity, registers the activity's callback and calls
 * onServiceReady. On disconnect it reports state 20001 through handleState.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nd.android.softmgr.util.Logger;

/**
 * download service 和 activity 的连接类
 */
class DownloadingServiceConnection implements ServiceConnection {
  final DownloadingActivity activity;

  DownloadingServiceConnection(DownloadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    Logger.debug("DownloadServiceConnection", "Service Connection Success");
    // The cast requires the binder to be a DownloadBinder, or a ClassCastException is thrown.
    // onServiceReady runs even when getService returns null.
    activity.downloadService = ((DownloadBinder) service).getService();
    if (activity.downloadService != null) {
      activity.downloadService.registerCallback(activity.downloadCallback);
    }
    activity.onServiceReady();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger.debug("DownloadServiceConnection", "Service Connection Filed");
    activity.handleState(20001);
  }

}
