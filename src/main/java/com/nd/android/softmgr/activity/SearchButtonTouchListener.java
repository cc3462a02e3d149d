/*
 * Copies the finger's down and up onto searchInputLayout's pressed state, so the whole input area
 * highlights together with the touched view.
 */
package com.nd.android.softmgr.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchButtonTouchListener implements View.OnTouchListener {
    final SoftMgrSearchActivity activity;

    SearchButtonTouchListener(final SoftMgrSearchActivity _activity) {
        activity = _activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.searchInputLayout.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                activity.searchInputLayout.setPressed(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
