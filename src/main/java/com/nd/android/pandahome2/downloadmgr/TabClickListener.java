/*
 * Handles taps on the downloading and downloaded tab headers of DownloadMainActivity by moving the
 * checked mark from currentTab to the tapped view and asking the activity to switch to that tab's
 * list under its activity key.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.view.View;
import android.widget.CheckedTextView;

import com.nd.android.pandahomepro.R;

/**
 * 下载中/已下载 tab: shows the list of the tab tapped.
 */
class TabClickListener implements View.OnClickListener {
	final DownloadMainActivity activity;

	TabClickListener(DownloadMainActivity downloadMainActivity) {
		activity = downloadMainActivity;
	}

	public void onClick(View v) {
		// Tapping the tab already shown does nothing.
		if (activity.currentTab == null || activity.currentTab.getId() == v.getId()) {
			// A null currentTab also ends here, so nothing switches until the activity has set
			// one.
			return;
		}
		activity.currentTab.setChecked(false);
		activity.currentTab = (CheckedTextView) v;
		activity.currentTab.setChecked(true);
		switch (v.getId()) {
		case R.id.ctv_downloading:
			activity.switchTo(DownloadingActivity.class, "activity_key_downloading");
			break;
		case R.id.ctv_downloaded:
			activity.switchTo(DownloadedActivity.class, "activity_key_soft_downloaded");
			break;
		}
	}
}
