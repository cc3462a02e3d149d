/*
 * Opens SoftMgrDetailActivity for the tapped library entry, passing its SoftItem under
 * "extra_downloaditem".
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SoftLibItemClickListener implements AdapterView.OnItemClickListener {

    final SoftMgrSoftLibActivity activity;

    SoftLibItemClickListener(SoftMgrSoftLibActivity _activity) {
        activity = _activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is used directly as an index into apps, so the adapter's rows must
        // match that list one to one.
        SoftItem item = (SoftItem) activity.apps.get(i);

        Intent intent = new Intent(activity.appContext, SoftMgrDetailActivity.class);
        intent.putExtra("extra_downloaditem", item);
        activity.startActivity(intent);
    }
}
