/*
 * Click handler that closes the category popup by removing kindsPopup from the activity's window
 * manager. The view must currently be attached there, or removeView throws.
 */
package com.nd.android.pandahome2.wallpaper;

import android.view.View;

// Referenced classes of package com.nd.android.pandahome2.wallpaper:
//            WallPaperOnlineActivity

class DismissPopupListener implements android.view.View.OnClickListener {
    final WallPaperOnlineActivity activity;

    DismissPopupListener(WallPaperOnlineActivity wallpaperonlineactivity) {
        activity = wallpaperonlineactivity;
    }

    public void onClick(View view) {
        activity.getWindowManager().removeView(activity.kindsPopup);
    }
}
