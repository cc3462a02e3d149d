/*
 * Passes a click on the search button to the activity's search method.
 */
package com.nd.android.softmgr.activity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SoftMgrSearchActivity activity;
    
    SearchClickListener(SoftMgrSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
