/*
 * Builds list items from the given skins through the activity's buildItems, then posts them to the
 * activity's handler as message 0 with the list as its object.
 */
package com.nd.android.pandahome2.skin;

import java.util.List;

class ConvertItemsTask implements Runnable {

    final SkinMainHandler handler;
    private final List skins;

    ConvertItemsTask(SkinMainHandler handler, List skins) {
        this.handler = handler;
        this.skins = skins;
    }

    @Override
    public void run() {
        List items = handler.activity.buildItems(skins);
        handler.activity.handler.obtainMessage(0, items).sendToTarget();
    }
}
