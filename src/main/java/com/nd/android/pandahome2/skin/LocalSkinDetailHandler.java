/*
 * Main-thread handler for the skin detail screen. Each message first dismisses the progress dialog
 * if it is showing. Then what 0 shows the info panel, tags it with the widget info and shows the
 * preview, what 1 shows the titles, and what 2 shows the details.
 */
package com.nd.android.pandahome2.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocalSkinDetailHandler extends Handler {
    final LocalSkinDetailActivity activity;

    LocalSkinDetailHandler(LocalSkinDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch(msg.what) {
            case 0:
                activity.infoPanel.setVisibility(View.VISIBLE);
                activity.infoPanel.setTag(activity.widgetInfo);
                activity.showPreview();
                break;
            case 1:
                activity.showTitles();
                break;
            case 2:
                activity.showDetails();
                break;
        }
        super.handleMessage(msg);
    }

}
