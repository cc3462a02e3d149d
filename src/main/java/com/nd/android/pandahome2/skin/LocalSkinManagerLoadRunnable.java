/*
 * Wraps the manager activity's loadLocalSkins call as a Runnable for running on another thread.
 */
package com.nd.android.pandahome2.skin;

class LocalSkinManagerLoadRunnable implements Runnable {
    final LocalSkinManagerActivity activity;

    LocalSkinManagerLoadRunnable(LocalSkinManagerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadLocalSkins();
    }

}
