/*
 * Keeps the detail screen's download button in step with installs and removals of the app it
 * shows. Each package broadcast is matched by name to the screen's item. An install marks the item
 * installed and clears its download notification. A removal asks DownloadService for the item's
 * current state. Both cases then redraw the button.
 */
package com.nd.android.softmgr.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;

class DetailPackageReceiver extends BroadcastReceiver {
    final SoftMgrDetailActivity activity;
    
    DetailPackageReceiver(SoftMgrDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if(data != null){
            // Drops the 8-character "package:" prefix of the data URI, leaving the package name.
            String packName = data.substring(8);
            if(packName.equalsIgnoreCase(activity.item.getPackageName())){
                //安装完成
                if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
                    // 40003 is the code that SoftLibAdapter labels as installed.
                    activity.item.setProgress(40003);
                    // 取消下载完成的提醒
                    NotificationManager mNotifyMgr = (NotificationManager) activity.context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotifyMgr.cancel(DownloadService.notificationId(activity.item.getTaskId()));
                }
                //卸载
                else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
                    // After a removal the state is recomputed by the download service rather than
                    // set to a fixed code.
                    int progress = DownloadService.getItemStatus(activity.context, activity.item);
                    activity.item.setProgress(progress);
                }
                activity.updateDownloadButton();
            }
        }
    }
}
