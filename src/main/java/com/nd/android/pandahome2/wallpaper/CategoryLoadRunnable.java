/*
 * Fetches the wallpaper category list over the network and stores it in the activity's kinds
 * field, which is null if the fetch or parse failed.
 */
package com.nd.android.pandahome2.wallpaper;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            WallPaperOnlineActivity, WallPaperUtils

class CategoryLoadRunnable implements Runnable {
    final WallPaperOnlineActivity activity;

    CategoryLoadRunnable(WallPaperOnlineActivity wallpaperonlineactivity) {
        activity = wallpaperonlineactivity;
    }

    public void run() {
    	activity.kinds = WallPaperUtils.loadCategories(activity.getApplicationContext());
    }
}
