package com.nd.android.softmgr.downloadmgr;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;

/**
 * The software manager's download manager: a downloading tab and a downloaded tab, each an
 * embedded screen. It opens on downloading while the service has tasks, else on downloaded.
 */
public class DownloadMainActivity extends ActivityGroup {

	CheckedTextView selectedTab;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_mgr_main);
		container = (LinearLayout) findViewById(R.id.ll_container);
		if (getIntent().getBooleanExtra("extra_is_embed", false)) {
			findViewById(R.id.ll_banner).setVisibility(View.GONE);
		}
		CheckedTextView downloading = (CheckedTextView) findViewById(R.id.ctv_downloading);
		CheckedTextView downloaded = (CheckedTextView) findViewById(R.id.ctv_downloaded);
		if (DownloadService.downloadItems != null && !DownloadService.downloadItems.isEmpty()) {
			selectedTab = downloading;
			switchActivity(DownloadingActivity.class, "activity_key_downloading");
		} else {
			selectedTab = downloaded;
			switchActivity(DownloadedActivity.class, "activity_key_soft_downloaded");
		}
		selectedTab.setChecked(true);
		TabClickListener listener = new TabClickListener(this);
		downloading.setOnClickListener(listener);
		downloaded.setOnClickListener(listener);
	}

	/**
	 * Shows the tab's screen, started under its key, in place of the one shown.
	 */
	final void switchActivity(Class activity, String key) {
		Window window = getLocalActivityManager().startActivity(key, new Intent(this, activity));
		View view = window.getDecorView();
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		container.removeAllViews();
		container.addView(view);
	}
}
