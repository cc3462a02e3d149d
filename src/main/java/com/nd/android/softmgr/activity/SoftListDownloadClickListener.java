/*
 * Maps the bound item's progress code to one action: start, pause, resume or install. The item is
 * fixed when the listener is built, so a reused row needs a new listener.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.ApkInstaller;

/**
 * Click handler bound to one item at construction. Unlike the upgrade list, 40003 starts nothing
 * here.
 */
class SoftListDownloadClickListener implements View.OnClickListener {
    final SoftMgrSoftListActivity activity;
    
    private SoftItem item;

    public SoftListDownloadClickListener(SoftMgrSoftListActivity activity, SoftItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Progress is checked here, not status. Codes -1, 40002 and 40004 share the start branch,
        // and codes not listed do nothing.
        switch(item.getProgress()){
            case -1:
            case 40002:
            case 40004:
                //开始下载或更新
                activity.startDownload(item);
                break;
            case 40000:
                //暂停下载
                activity.showToast(item.getName() + ":" + activity.getString(R.string.common_pause_download));
                // Here the toast comes before the pause, while for 40005 it comes after the
                // resume.
                DownloadService.pauseDownload(item, activity.context);
                break;
            case 40005:
                //恢复下载
                DownloadService.resumeDownload(item, activity.context);
                activity.showToast(item.getName() + ":" 
                        + activity.getString(R.string.common_begin_download));
                break;
            case 40001:
                //点击安装
                ApkInstaller.installApk(activity.context, item);
                break;
        }
    }
}
