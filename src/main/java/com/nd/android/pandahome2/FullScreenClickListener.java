/*
 * Click handler that flips the bar's full-screen toggle. It broadcasts the new state as the
 * isFullScreen extra of com.nd.pandahome2.fullscreen, then redraws the toggle image to match.
 */
package com.nd.android.pandahome2;

import android.content.Intent;
import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final PandaNotificationBar bar;

    FullScreenClickListener(PandaNotificationBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.toggleOn = !bar.toggleOn;
        Intent intent = new Intent();
        intent.setAction("com.nd.pandahome2.fullscreen");
        intent.putExtra("isFullScreen", bar.toggleOn);
        bar.context.sendBroadcast(intent);
        bar.updateToggleImage();

    }
}
