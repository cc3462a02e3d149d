/*
 * Broadcast receiver that only sets the activity's reloadOnResume flag for any intent it receives,
 * leaving the reload itself to the activity. Which broadcasts arrive depends on how it is
 * registered.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            StaticWallpaperActivity

class StaticWallpaperReceiver extends BroadcastReceiver {
    final StaticWallpaperActivity activity;

    StaticWallpaperReceiver(StaticWallpaperActivity staticwallpaperactivity) {
        activity = staticwallpaperactivity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.reloadOnResume = true;
    }
}
