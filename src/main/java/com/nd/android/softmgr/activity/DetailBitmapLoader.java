/*
 * Loads the detail item's icon from its save path, with defaultIcon passed as the second argument,
 * stores it on the item, then posts 10003 so the UI handler shows it.
 */
package com.nd.android.softmgr.activity;

import android.graphics.Bitmap;

/**
 * 加载软件图标
 */
class DetailBitmapLoader implements Runnable {
    final SoftMgrDetailActivity activity;
    
    DetailBitmapLoader(SoftMgrDetailActivity activity) {
        this.activity = activity;
    }
    
		@Override
		public void run() {
			Bitmap b = activity.loadBitmap(activity.item.getSavePath(), activity.defaultIcon);
			activity.item.setIcon(b);
			activity.postMessage(activity.uiHandler,10003);
		}
	}
