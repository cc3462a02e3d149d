/*
 * Background job that fills in an icon bitmap for each item in DownloadingActivity's downloading
 * list. An icon file on storage is decoded at screen size. Otherwise the installed app's icon is
 * converted to a bitmap, and the activity's default icon is used when no app icon can be found. It
 * asks the handler to redraw with code 20000 after every tenth item and after the last item, so
 * icons appear in batches.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.util.BitmapUtils;

import java.io.File;

class DownloadingIconLoaderTask implements Runnable {
    final DownloadingActivity activity;

    DownloadingIconLoaderTask(DownloadingActivity downloadingActivity) {
        activity = downloadingActivity;
    }

    public void run() {
        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i < activity.downloadingItems.size(); i++) {
            DownloadItem item = activity.downloadingItems.get(i);
            if (item == null) {
                continue;
            }
            
            // A null icon path becomes "", which names no existing file, so the item falls through
            // to the package-icon lookup.
            String iconFile = item.getIconPath() == null ? "" : item.getIconPath();
            Drawable icon = null;
            Bitmap b = null;
            File file = new File(iconFile);
            if(file.exists()){
                b = BitmapUtils.decodeScreenSizedFile(item.getIconPath(),activity.getWindowManager().getDefaultDisplay());
            } else {
                try {
                    // NameNotFoundException, for a package that is not installed, is ignored and
                    // leaves icon null, so the default icon is used.
                    icon = pm.getApplicationIcon(item.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The installed app icon is taken as a bitmap, drawing non-bitmap drawables onto one.
                b = null == icon ? activity.defaultIcon : toBitmap(icon, activity.defaultIcon);    
            }          
            
            item.setIcon(b);
            // For 23 items the redraws happen at i = 9, 19 and 22, that is after the 10th, the
            // 20th and the last item.
            if ((i + 1) % 10 == 0 || i == activity.downloadingItems.size() - 1) {
                activity
                        .sendMessage(20000);
            }
        }
    }

    /**
     * A BitmapDrawable gives its own bitmap directly. A drawable without a positive intrinsic
     * width and height cannot size a new bitmap, so the fallback is returned. Any other drawable
     * is drawn onto a new bitmap.
     */
    private static Bitmap toBitmap(Drawable d, Bitmap fallback) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return fallback;
        }
        return BitmapUtils.drawableToBitmap(d);
    }
}
