/*
 * Keeps the library screen it was built with, and any click calls that screen's reload. The
 * clicked view is ignored.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

/**
 * The refresh button reloads the software library.
 */
class SoftLibReloadClickListener implements View.OnClickListener {
    final SoftMgrSoftLibActivity activity;
    
    SoftLibReloadClickListener(SoftMgrSoftLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
