/*
 * Loads at most the first three preview images into previewBitmaps through loadIcon, then sends
 * 1001 so DetailHandler builds the gallery adapter.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.graphics.Bitmap;

class DetailPreviewImagesLoader implements Runnable {
    
    final TodayHotDetailActivity activity;
    
    DetailPreviewImagesLoader(TodayHotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int total = activity.previewUrls.length;
        // With five URLs, only three bitmaps are loaded; with none, an empty array is still built
        // and 1001 is still sent.
        if (total > 3)
            total = 3;

        activity.previewBitmaps = new Bitmap[total];

        for (int i = 0; i < total; i++) {
            activity.previewBitmaps[i] = activity.loadIcon(activity.previewUrls[i]);
        }
        activity.uiHandler.sendEmptyMessage(1001);
    }

}
