/*
 * Starts a new thread running a PostRunnable built from this receiver, but only when the intent
 * has a "drawerpaper" string extra that is not blank; the extra's value goes nowhere else.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DrawerPaperReceiver extends BroadcastReceiver {
    final Launcher launcher;

    DrawerPaperReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String paperPkg = intent.getStringExtra("drawerpaper");
        if (paperPkg != null && !paperPkg.trim().equals("")) {
            new Thread(new PostRunnable(this)).start();
        }
    }

}
