/*
 * Runs list refreshes on the handler's thread for the online wallpaper screen. Code 10000 follows
 * a finished page fetch sent by OnlineLoadRunnable and ends the loading state. Code 10001 follows
 * each thumbnail download attempt in ThumbnailDownloadRunnable and only redraws the grid, and
 * 10002 also only redraws.
 */
package com.nd.android.pandahome2.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            WallPaperOnlineActivity

class OnlineActivityHandler extends Handler {
    final WallPaperOnlineActivity activity;

    OnlineActivityHandler(WallPaperOnlineActivity wallpaperonlineactivity) {
        activity = wallpaperonlineactivity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;
        case 10002: 
            activity.adapter.notifyDataSetChanged();
            break;
        case 10001:
            activity.adapter.notifyDataSetChanged();
            break;
        case 10000:
        	// Clearing loading and hiding the spinner happen before the empty check, so the screen
        	// leaves its loading state even when nothing came back.
        	activity.loading = false;
        	activity.loadingView.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            // Reads the static currentList, and a size of 0 after a fetch shows the no-wallpaper
            // toast.
            int len = WallPaperOnlineActivity.currentList.size();
            if (len == 0) {
            	Toast.makeText(activity.getBaseContext(), 
            			activity.getString(R.string.panda_wallpaper_no_wallpaper), Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
