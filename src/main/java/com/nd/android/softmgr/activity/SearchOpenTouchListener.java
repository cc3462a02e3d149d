/*
 * Opens SoftMgrSearchActivity when the view it is attached to is touched.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class SearchOpenTouchListener implements View.OnTouchListener {
    final SoftMgrSoftListActivity activity;

    SearchOpenTouchListener(final SoftMgrSoftListActivity _activity) {
        activity = _activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intent intent = new Intent(activity.context, SoftMgrSearchActivity.class);
        activity.startActivity(intent);
        // Returning true consumes the event; because the action is not checked, every touch event
        // received starts the activity.
        return true;
    }
}
