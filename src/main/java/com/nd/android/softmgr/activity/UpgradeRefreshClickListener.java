/*
 * Reloads the upgrade screen when refresh is clicked, by calling the activity's showLoading.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class UpgradeRefreshClickListener implements View.OnClickListener {
    
    final SoftMgrUpgradeActivity activity;
    
    UpgradeRefreshClickListener(SoftMgrUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading();
    }
}
