/*
 * Handler that calls refreshThemeList on the download activity for every message it receives, on
 * the looper of the thread that created it.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final ThemeShopDownloadActivity owner;

    RefreshHandler(ThemeShopDownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.refreshThemeList();
    }
}
