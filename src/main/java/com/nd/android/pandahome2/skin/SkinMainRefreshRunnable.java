/*
 * Background task that makes sure the SkinPreferences directories exist before the activity loads
 * online skins.
 */
package com.nd.android.pandahome2.skin;

class SkinMainRefreshRunnable implements Runnable {
    final SkinMainActivity activity;

    SkinMainRefreshRunnable(SkinMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SkinPreferences.getInstance().ensureDirectories();
        activity.loadOnlineSkins();
    }

}
