/*
 * Handles the action button of each upgrade-list row. The item's progress code decides whether a
 * click starts, pauses or resumes its download, or installs the finished APK.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.ApkInstaller;

class UpgradeButtonClickListener implements View.OnClickListener {
    final UpgradeListAdapter holder;
    private int position;
    
    public UpgradeButtonClickListener(UpgradeListAdapter holder, int position) {
        this.holder = holder;
        // The row position is fixed when the listener is made. The item is looked up at click
        // time, so it is whichever item sits at that position then.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SoftItem item = holder.items.get(position);
        // Codes not listed here make the click do nothing.
        switch (item.getProgress()) {
            // Idle (-1), 40002, installed (40003) and upgradable (40004) items all begin a fresh
            // download.
            case -1:
            case 40002:
            case 40003:
            case 40004:
                //开始下载
                holder.activity.startDownload(item);
                holder.activity.showToast(item.getName() + ":"
                        + holder.activity.getString(R.string.common_begin_download));
                break;
            case 40000:
                //暂停下载
                holder.activity.showToast(item.getName() + ":"
                        + holder.activity.getString(R.string.common_pause_download));
                DownloadService.pauseDownload(item, holder.context);
                break;
            case 40005:
                //恢复下载
                holder.activity.showToast(item.getName() + ":"
                        + holder.activity.getString(R.string.common_begin_download));
                DownloadService.resumeDownload(item, holder.context);
                break;
            case 40001:
                //点击安装
                ApkInstaller.installApk(holder.context, item);
                break;
        }
    }
}
