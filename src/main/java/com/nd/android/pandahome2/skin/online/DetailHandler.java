/*
 * Runs UI updates for SkinOnlineDetailActivity on the handler's thread, chosen by msg.what. A
 * value of 2 shows the title, 1 closes any open progress dialog and calls showSkinInfo, and 0
 * reveals the widget block.
 */
package com.nd.android.pandahome2.skin.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailHandler extends Handler {
    final SkinOnlineDetailActivity activity;

    DetailHandler(SkinOnlineDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            this.activity.showTitle();
            break;
        case 1:
            if (this.activity.progressDialog != null &&
                    this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.showSkinInfo();
            break;
        case 0:
            this.activity.widgetInfoLayout.setVisibility(View.VISIBLE);
            // The current widgetInfo is attached to the layout as its tag before showWidgetInfo
            // runs.
            this.activity.widgetInfoLayout.setTag(this.activity.widgetInfo);
            this.activity.showWidgetInfo();
            break;
        }
        super.handleMessage(msg);
    }
}
