/*
 * Receives the apply-wallpaper result from ApplyWallpaperRunnable, closes the progress dialog,
 * shows a success or failure toast and finishes the detail activity.
 */
package com.nd.android.pandahome2.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            WallPaperDetailActivity

class DetailActivityHandler extends Handler {
    final WallPaperDetailActivity activity;

    DetailActivityHandler(WallPaperDetailActivity wallpaperdetailactivity) {
        activity = wallpaperdetailactivity;
    }

    public void handleMessage(Message message) {
        // The dialog is dismissed for every message, including unknown codes, which otherwise
        // leave the activity open.
        activity.applyDialog.dismiss();
        switch(message.what) {
        case 1: 
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity.getBaseContext(), R.string.panda_wallpaper_apply_success, 
                    0).show();
            activity.finish();
            break;
        case 2: 
            Toast.makeText(activity.getBaseContext(), R.string.panda_wallpaper_apply_failure, 
                    0).show();
            activity.finish();
            break;
        }
        
    }
}
