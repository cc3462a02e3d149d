/*
 * Hosts a five-tab software manager. onCreate sizes each CheckedTextView tab to a fifth of the
 * screen width and shares one TabTouchListener across all five. It then embeds
 * SoftMgrReqSoftActivity as the first page and starts SoftMgrUpgradeService. embedActivity swaps
 * the container's content for the decor view of the activity class it is given, keyed by a string
 * in the LocalActivityManager.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;

public class SoftMgrMainActivity extends ActivityGroup {

	private Context context;
	private int tabWidth;
	CheckedTextView requiredTab;
	private CheckedTextView updateTab;
	private CheckedTextView softLibTab;
	private CheckedTextView uninstallTab;
	private CheckedTextView downloadTab;
	private LinearLayout containerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_main);
		this.context = this;

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// Integer division: a 480 px screen gives 96 px per tab, and so does 481 px, with 1 px
		// left over.
		tabWidth = outMetrics.widthPixels / 5;

		requiredTab = (CheckedTextView) findViewById(R.id.ctv_required);
		updateTab = (CheckedTextView) findViewById(R.id.ctv_update);
		softLibTab = (CheckedTextView) findViewById(R.id.ctv_softlib);
		uninstallTab = (CheckedTextView) findViewById(R.id.ctv_unistall);
		downloadTab = (CheckedTextView) findViewById(R.id.ctv_download);

		requiredTab.setWidth(tabWidth);
		updateTab.setWidth(tabWidth);
		softLibTab.setWidth(tabWidth);
		uninstallTab.setWidth(tabWidth);
		downloadTab.setWidth(tabWidth);

		TabTouchListener tabTouchListener = new TabTouchListener(this);

		requiredTab.setOnTouchListener(tabTouchListener);
		updateTab.setOnTouchListener(tabTouchListener);
		softLibTab.setOnTouchListener(tabTouchListener);
		uninstallTab.setOnTouchListener(tabTouchListener);
		downloadTab.setOnTouchListener(tabTouchListener);

		containerLayout = (LinearLayout) findViewById(R.id.ll_container);

		// requiredActivityKey is a final field set during construction, so it already holds its
		// value here even though it is declared further down.
		embedActivity(SoftMgrReqSoftActivity.class, requiredActivityKey);
		Intent service = new Intent(this, SoftMgrUpgradeService.class);
		startService(service);
	}

	final void embedActivity(Class activityClass, String activityKey) {
		Intent reqIntent = new Intent(context, activityClass);
		// Every embedded activity receives extra_is_embed set to true.
		reqIntent.putExtra("extra_is_embed", true);
		// Starting under an existing key addresses that key's record in the LocalActivityManager
		// instead of creating a second one.
		Window reqWindow = getLocalActivityManager().startActivity(activityKey, reqIntent);
		View reqView = reqWindow.getDecorView();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		reqView.setLayoutParams(layoutParams);
		// Only the newest page's view stays in the container; earlier activities remain alive in
		// the manager.
		containerLayout.removeAllViews();
		containerLayout.addView(reqView);
	}

	/**
	 * One key per embeddable page, so each page keeps its own record.
	 */
	private final String requiredActivityKey = "activity_key_soft_req";
	private final String updateActivityKey = "activity_key_soft_update";
	private final String softLibActivityKey = "activity_key_soft_lib";
	private final String uninstallActivityKey = "activity_key_soft_uninstall";

}
