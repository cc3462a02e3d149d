/*
 * Handler that ignores the fields of each message and shows the import-completed toast on the
 * owner's context; it runs on the looper of the thread that created it.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ImportCompletedHandler extends Handler {
    final ThemeShopDownloadActivity owner;

    ImportCompletedHandler(ThemeShopDownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(owner.context, R.string.import_exist_theme_completed, 2000).show();
    }
}
