/*
 * Builds an explicit intent on the upgrade screen's stored context and starts it through that same
 * activity.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.view.View;

import com.nd.android.softmgr.downloadmgr.DownloadMainActivity;

/**
 * Opens the download manager screen. The clicked view is not used.
 */
class UpgradeOpenDownloadManagerListener implements View.OnClickListener{
    final SoftMgrUpgradeActivity activity;
    
    UpgradeOpenDownloadManagerListener(SoftMgrUpgradeActivity activity) {
        this.activity = activity;
    }
		
		@Override
		public void onClick(View v) {
			// The target class is named directly, so no intent filter is needed to resolve it.
			Intent intent = new Intent(activity.context, DownloadMainActivity.class);
			activity.startActivity(intent);
		}
	}
