/*
 * Applies the detail screen's preview bitmap as the system wallpaper and reports the result to the
 * activity's handler. It sends message 1 on success and 2 on IOException, and
 * DetailActivityHandler turns these into a toast.
 */
package com.nd.android.pandahome2.wallpaper;

import android.os.Message;

import java.io.IOException;

class ApplyWallpaperRunnable implements Runnable {
    final WallPaperDetailActivity activity;

    ApplyWallpaperRunnable(WallPaperDetailActivity wallpaperdetailactivity) {
        activity = wallpaperdetailactivity;
    }

    public void run() {
        Message message = new Message();
        try {
            activity.setWallpaper(activity.previewBitmap);
            message.what = 1;
            activity.handler.sendMessage(message);
        }
        catch(IOException ioexception) {
            message.what = 2;
            activity.handler.sendMessage(message);
            ioexception.printStackTrace();
        }
    }
}
