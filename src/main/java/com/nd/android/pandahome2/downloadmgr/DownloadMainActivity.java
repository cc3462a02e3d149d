/*
 * Shows one of two child screens, a downloading list or a downloaded list, inside a shared content
 * area, with two checkable tabs above it. On creation it picks the downloading screen when the
 * service's static map holds any item and the downloaded screen otherwise. It starts that child
 * through the local activity manager under a fixed key and puts the child's window view into the
 * container. Both tabs share one click listener built with this activity.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;

public class DownloadMainActivity extends ActivityGroup {

	private LinearLayout contentContainer;
	private LinearLayout bannerLayout;
	private CheckedTextView downloadingTab;
	private CheckedTextView downloadedTab;
	private Context context;
	CheckedTextView currentTab;
	
	private final String downloadingKey = "activity_key_downloading";
	private final String downloadedKey = "activity_key_soft_downloaded";
	
	private void initViews(){		
		downloadingTab = (CheckedTextView)findViewById(R.id.ctv_downloading);
		downloadedTab = (CheckedTextView)findViewById(R.id.ctv_downloaded);
		contentContainer = (LinearLayout)findViewById(R.id.ll_container);
		bannerLayout = (LinearLayout)findViewById(R.id.ll_banner);
		// An embedding caller sets extra_is_embed to true to hide the banner; it defaults to
		// false, so the banner shows.
		if(getIntent().getBooleanExtra("extra_is_embed", false)){
			bannerLayout.setVisibility(View.GONE);
		}
		// isDownloading is true only while the service's static map exists and is non-empty, so an
		// idle or never-created service opens the downloaded tab.
		boolean isDownloading = DownloadService.isDownloading();
		if(isDownloading){
			currentTab = downloadingTab;
			switchTo(DownloadingActivity.class, downloadingKey);
		}else{
			currentTab = downloadedTab;
			switchTo(DownloadedActivity.class, downloadedKey);
		}
		currentTab.setChecked(true);
		TabClickListener listener = new TabClickListener(this);
		downloadingTab.setOnClickListener(listener);
		downloadedTab.setOnClickListener(listener);
	}
	
	/**
	 * Starts the child under key, stretches its decor view to fill the container, then replaces
	 * whatever the container held. The context field must already be set, because it builds the
	 * intent.
	 */
	final void switchTo(Class activity,String key){
		Intent intent = new Intent(context, activity);
		Window win = getLocalActivityManager().startActivity(key, intent);
		View view = win.getDecorView();
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_mgr_main);
		// Must precede initViews, because switchTo builds its intent from context.
		context = this;
		initViews();
	}

}
