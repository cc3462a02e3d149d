/*
 * Calls loadIcon with the icon URL that DetailDataLoader stored in activity.version, then sends
 * 1000 so DetailHandler shows iconBitmap.
 */
package com.nd.android.pandahome2.widget.todayhot;

class DetailIconLoader implements Runnable {
    
    final TodayHotDetailActivity activity;
    
    DetailIconLoader(TodayHotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.iconBitmap = activity.loadIcon(activity.version);
        activity.uiHandler.sendEmptyMessage(1000);
    }

}
