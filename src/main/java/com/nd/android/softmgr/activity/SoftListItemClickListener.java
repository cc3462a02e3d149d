/*
 * Opens SoftMgrDetailActivity for the tapped row of the soft list, passing its SoftItem under
 * "extra_downloaditem".
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SoftListItemClickListener implements AdapterView.OnItemClickListener {

    final SoftMgrSoftListActivity activity;

    SoftListItemClickListener(SoftMgrSoftListActivity _activity) {
        activity = _activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes softList directly, the same list the adapter is built on in
        // SoftListHandler.
        SoftItem item = activity.softList.get(i);

        Intent intent = new Intent(activity.context, SoftMgrDetailActivity.class);
        intent.putExtra("extra_downloaditem", item);
        activity.startActivity(intent);
    }
}
