/*
 * Main-thread handler for the main skin screen. what 1 hands the received skins to
 * ConvertItemsTask on a new thread. what 0 hides the wait layout, refills the adapter with msg.obj
 * and, when the data source is not 0, starts WidgetPreviewCacheTask. what 2 only redraws the list.
 */
package com.nd.android.pandahome2.skin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class SkinMainHandler extends Handler {
    final SkinMainActivity activity;

    SkinMainHandler(SkinMainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                activity.waitLayout.setVisibility(View.GONE);
                List items = (List)msg.obj;
                SkinMainAdapter adapter = (SkinMainAdapter)activity.skinList.getAdapter();
                // The adapter is emptied and notified before the new items are added and notified
                // again.
                adapter.clear();
                adapter.notifyDataSetChanged();
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
                if(activity.dataSource != 0) {
                    new Thread(new WidgetPreviewCacheTask(activity, items)).start();
                }
                break;
            case 1:
                List skins = (List)msg.obj;
                new Thread(new ConvertItemsTask(this, skins))
                .start();
                break;
            case 2:
                ((SkinMainAdapter)activity.skinList.getAdapter()).notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
