/*
 * Tab host screen that shows three widget lists: two online tabs and one local tab, each a child
 * activity started from an intent. The two online intents carry a server URL template with page=
 * and st= placeholders and a toface id, 1000 or 1001, which the web list activities use to track
 * first visits. onCreate builds the tabs, picks the starting tab, registers itself as tab-change
 * listener and paints the tab colors. onTabChanged repaints with the same rule, so only the
 * current tab carries the selected color.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;

public final class WidgetBaseActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * 选中的标签颜色
	 */
	private int selectedTabColor = Color.GRAY;
	/**
	 * 标签颜色
	 */
	private int tabColor=Color.BLACK;
	/**
	 * Assigned in onCreate before the color code first runs, which relies on it being set.
	 */
	private TabHost tabHost;

	public WidgetBaseActivity() {

	}
	/**
	 * 更新标签颜色
	 */
	private void updateTabColors() {
		// Resets every tab to the plain color first, so the tab that was selected before loses its
		// highlight.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(tabColor);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(selectedTabColor);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Installs the widget exception handler only when it is not already the default, wrapping
		// the previous default handler, so repeated onCreate calls do not stack wrappers.
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof WidgetExceptionHandler) {
		} else {
			Thread.setDefaultUncaughtExceptionHandler(new WidgetExceptionHandler(
					this.getApplicationContext(), Thread
							.getDefaultUncaughtExceptionHandler()));
		}
		tabHost = getTabHost();

		// Panda Tab
		Intent pandaIntent = new Intent(Intent.ACTION_VIEW);
		pandaIntent.setClass(this, WidgetPandaActivity.class);
		pandaIntent.putExtra("server_url", "theme.ashx/PandaWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s");
		pandaIntent.putExtra("toface", 1000);
		tabHost.addTab(tabHost.newTabSpec(WidgetPandaActivity.class.getName())
				.setContent(pandaIntent).setIndicator(
						getString(R.string.widget_base_panda),
						getResources().getDrawable(R.drawable.tab_panda)));

		// Recommend Tab
		Intent recommendIntent = new Intent(Intent.ACTION_VIEW);
		recommendIntent.setClass(this, WidgetRecommendActivity.class);
		recommendIntent.putExtra("server_url", "theme.ashx/RecommendWidget?pagesize=15&mt=4&fwv=2.1&page=%s&st=%s");
		recommendIntent.putExtra("toface", 1001);
		tabHost.addTab(tabHost.newTabSpec(
				WidgetRecommendActivity.class.getName()).setContent(
				recommendIntent).setIndicator(
				getString(R.string.widget_base_recommend),
				getResources().getDrawable(R.drawable.tab_online)));

		// Local Tab
		Intent localIntent = new Intent(Intent.ACTION_VIEW);
		localIntent.setClass(this, WidgetLocaleActivity.class);
		tabHost.addTab(tabHost.newTabSpec(
				WidgetLocaleActivity.class.getName()).setContent(localIntent)
				.setIndicator(getString(R.string.widget_base_locale),
						getResources()
								.getDrawable(R.drawable.tab_applications)));

		// A non-empty tab_order is parsed as a tab index, e.g. "2" opens the local tab, the third
		// added; a non-numeric value makes parseInt throw.
		String tabOrder = getIntent().getStringExtra("tab_order");
		if (tabOrder != null && !"".equals(tabOrder)) {
			tabHost.setCurrentTab(Integer.parseInt(tabOrder));
		} else {
			tabHost.setCurrentTab(0);
		}
		tabHost.setOnTabChangedListener(this);
		updateTabColors();
		StatReporter.getInstance(this).reportEvent(2011);
	}
	/**
	 * 标签改变
	 */
	@Override
	public void onTabChanged(String arg0) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(tabColor);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(selectedTabColor);
	}
}
