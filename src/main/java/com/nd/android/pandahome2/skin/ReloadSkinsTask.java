/*
 * Calls the receiver activity's loadLocalSkins, which queries the selected widget's local skins
 * and posts them as message 1.
 */
package com.nd.android.pandahome2.skin;

class ReloadSkinsTask implements Runnable {
    final LocalSkinChangeReceiver receiver;

    ReloadSkinsTask(LocalSkinChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.loadLocalSkins();
    }
}
