/*
 * Handler for install failures. It dismisses the owner's unzipTask and shows a short install-fail
 * toast only when that task exists, is showing, and the message's what equals the task's timestamp
 * cast to int, so messages tagged for any other task are ignored.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class InstallFailHandler extends Handler {
    final ThemeShopDownloadActivity owner;

    InstallFailHandler(ThemeShopDownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.unzipTask != null && owner.unzipTask.isShowing()
                && msg.what == (int) owner.unzipTask.getTimestamp()) {
            owner.unzipTask.dismiss();
            Toast.makeText(owner, owner.getString(R.string.install_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
