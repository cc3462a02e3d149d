/*
 * Refreshes the home screen, then, if a progress dialog was given, dismisses it and starts the
 * Launcher activity using the owning listener's activity context.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.ProgressDialog;
import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.HomeRefresher;

    class LaunchAfterDismissRunnable implements Runnable {
        
        final DetailShareClickListener owner;
        
        private final ProgressDialog dialog;

        LaunchAfterDismissRunnable(DetailShareClickListener owner, ProgressDialog dialog) {
        		this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            HomeRefresher.refresh();
            // With a null dialog only the refresh happens; no launch follows.
            if (dialog != null)
            {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(owner.activity.context, Launcher.class);
                owner.activity.context.startActivity(intent);
            }
        }
    }
