package com.nd.android.softmgr.activity;

import android.view.View;

/**
 * The refresh button reloads the software library.
 */
class SoftLibRefreshClickListener2 implements View.OnClickListener {
    final SoftMgrSoftLibActivity activity;
    
    SoftLibRefreshClickListener2(SoftMgrSoftLibActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reload();
    }
}
