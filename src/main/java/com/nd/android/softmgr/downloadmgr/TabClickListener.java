/*
 * Switches between the in-progress and finished screens when a tab is clicked, and keeps track of
 * which tab is checked.
 */
package com.nd.android.softmgr.downloadmgr;

import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

/**
 * 下载/下载完成的tab点击监听器
 *
 */
class TabClickListener implements View.OnClickListener {
	final DownloadMainActivity activity;

	private CheckedTextView currentTab;
    
    TabClickListener(DownloadMainActivity activity){
    	this.activity = activity;
    	// Starts from the tab the activity has selected at construction time; if that is null,
    	// every click does nothing.
    	currentTab = activity.selectedTab;
    }

    public void onClick(View v) {
    	// Clicking the already-checked tab does nothing, so the same screen is never switched to
    	// twice.
    	if (currentTab == null || currentTab.getId() == v.getId()) {
    		return;
    	}
        currentTab.setChecked(false);
        ((CheckedTextView)v).setChecked(true);
        currentTab = (CheckedTextView)v;
        switch (v.getId()) {
            case R.id.ctv_downloading:
            	activity.switchActivity(DownloadingActivity.class, "activity_key_downloading");
            break;
            case R.id.ctv_downloaded:
            	activity.switchActivity(DownloadedActivity.class, "activity_key_soft_downloaded");
            break;
        }
    }

}
