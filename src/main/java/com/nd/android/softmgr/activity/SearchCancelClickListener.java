/*
 * Closes the search screen when its cancel button is clicked, by finishing the activity.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
    final SoftMgrSearchActivity activity;
    
    SearchCancelClickListener(SoftMgrSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
