/*
 * Click listener that opens DownloadMainActivity; the intent is built on the activity's stored
 * context but launched through the activity itself.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;

import com.nd.android.softmgr.downloadmgr.DownloadMainActivity;

class OpenDownloadManagerListener implements View.OnClickListener {
    final SoftMgrSoftListActivity activity;

    OpenDownloadManagerListener(final SoftMgrSoftListActivity _activity) {
        activity = _activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity.context, DownloadMainActivity.class);
        activity.startActivity(intent);
    }
}
