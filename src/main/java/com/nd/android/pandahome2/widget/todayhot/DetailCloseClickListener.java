/*
 * Closes the detail screen when the attached view is clicked, by finishing the activity passed in
 * at construction.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
    
    final TodayHotDetailActivity activity;
    
    DetailCloseClickListener(TodayHotDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
