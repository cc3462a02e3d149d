/*
 * Fetches a page of online wallpapers, then posts message 10000 so OnlineActivityHandler ends the
 * loading state and refreshes the grid.
 */
package com.nd.android.pandahome2.wallpaper;

class OnlineLoadRunnable implements Runnable {
    final WallPaperOnlineActivity activity;

    OnlineLoadRunnable(WallPaperOnlineActivity wallpaperonlineactivity) {
        activity = wallpaperonlineactivity;
    }

    public void run() {
    	activity.fetchPage();
    	activity.handler.sendEmptyMessage(10000);
    }
}
