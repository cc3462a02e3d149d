/*
 * Background job that sets an icon bitmap on each item in DownloadedActivity's list and redraws in
 * batches through message 20000. An icon file found on storage is decoded at screen size.
 * Otherwise the installed app's icon is passed through IconUtilities.createCacheBitmap. When the
 * package is not installed, the activity's default icon is used.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.FileUtil;

class IconLoaderTask implements Runnable {
    final DownloadedActivity activity;
    
    IconLoaderTask(DownloadedActivity downloadedActivity) {
        activity = downloadedActivity;
    }

    public void run() {
        for (int i = 0; i < activity.items.size(); i++) {

            DownloadItem item = (DownloadItem) activity.items.get(i);
            if (item == null) {
                continue;
            }
            Drawable icon = null;
            Bitmap b = null;
            
            if(FileUtil.fileExists(item.getIconPath())){
                b = BitmapUtils.decodeScreenSizedFile(item.getIconPath(),activity.getWindowManager().getDefaultDisplay());
            } else {
                try {
                    // NameNotFoundException is ignored, so an uninstalled package leaves icon null
                    // and gets the default bitmap.
                    icon = activity.packageManager.getApplicationIcon(item.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                }
                b = null == icon ? activity.defaultIcon : IconUtilities.createCacheBitmap(icon, activity.context);    
            }
            
            item.setIcon(b);
            // A redraw follows every tenth item and the last item. With 12 items it happens at i =
            // 9 and i = 11.
            if ((i + 1) % 10 == 0 || i == activity.items.size() - 1) {
                activity.sendMessage(20000);
            }
        }
    }
    
}
