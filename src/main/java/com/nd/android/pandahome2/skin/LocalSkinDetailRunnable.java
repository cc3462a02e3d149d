/*
 * Wraps the detail activity's loadSkinData call as a Runnable, so it can run on another thread.
 */
package com.nd.android.pandahome2.skin;

class LocalSkinDetailRunnable implements Runnable {
    final LocalSkinDetailActivity activity;

    LocalSkinDetailRunnable(LocalSkinDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadSkinData();
    }

}
