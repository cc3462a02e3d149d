/*
 * On click, asks the detail activity to run postExtraLoad again, which is what the retry button
 * does.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.view.View;

class DetailRetryClickListener implements View.OnClickListener {
    
    final TodayHotDetailActivity activity;
    
    DetailRetryClickListener(TodayHotDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.postExtraLoad();
    }
}
