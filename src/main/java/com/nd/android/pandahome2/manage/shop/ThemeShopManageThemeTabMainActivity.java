/*
 * Builds a two-tab screen for managing shop themes. One tab hosts the download list activity. The
 * other hosts either the collection list or a not-logged-in screen. onCreate creates the tabs
 * first and then reworks the indicator views that addTab produced: it strips them down to their
 * text, sets backgrounds, fixes heights and colors the selected label. The tags "100001" and
 * "100002" link the spec builders to the starting selection, which the "type" intent extra
 * chooses.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class ThemeShopManageThemeTabMainActivity extends TabActivity {
	private TabHost tabHost;
	private Context context;
	/**
	 * Both tabs must already exist when setCurrentTabByTag runs, because it finds them by the tags
	 * the builders assigned.
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		tabHost.addTab(buildDownloadTabSpec().setIndicator(AppUtil.getAppString(R.string.theme_shop_manage_my_download)));
		tabHost.addTab(buildCollectionTabSpec().setIndicator(AppUtil.getAppString(R.string.theme_shop_manager_my_collect)));
		
		tabHost.setOnTabChangedListener(new ManageThemeTabChangeListener(this));
		
		// A missing "type" extra is read as -1. Only COLLECTIONTHEME opens the collection tab;
		// every other value the switch sees falls to the download tab.
		switch (ThemeListType.fromOrdinal(getIntent().getIntExtra("type",
				-1))) {
		case COLLECTIONTHEME:
			tabHost.setCurrentTabByTag("100002");
		    break;
		default:
			tabHost.setCurrentTabByTag("100001");
			break;
		}
	}
	/** Builds the "download" tab. */
	private TabHost.TabSpec buildDownloadTabSpec() {
		Intent downloadIntent = new Intent(getBaseContext(),
				ThemeShopDownloadActivity.class);
		downloadIntent.putExtra("source",1);
		downloadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The tag must stay equal to the one the switch in setupTabs selects by default.
		return tabHost.newTabSpec("100001").setContent(downloadIntent);
		
	}

	/** Builds the "collect" tab. */
	private TabHost.TabSpec buildCollectionTabSpec() {
		// Login state is checked only here, while onCreate builds the tab, so the content intent
		// stays fixed even if login state changes later.
		Intent collectionIntent = new Intent(getBaseContext(),
				ThemeShopCollectionShowNoLoginActivity.class);
		// A logged-in account sees its collection; otherwise the login screen.
		if (UserSessionManager.getInstance().getUserInfo() != null) {
			collectionIntent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
			collectionIntent.putExtra("type", ThemeListType.COLLECTIONTHEME.getCode());
		}
		collectionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The tag must match the COLLECTIONTHEME branch in setupTabs.
		return tabHost.newTabSpec("100002").setContent(collectionIntent);
	}

	/**
	 * Runs over every indicator that addTab created, so it must follow setupTabs.
	 */
	private void setTabBackgrounds() {
		TabWidget tabWidget = getTabWidget();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View tab = tabWidget.getChildAt(i);
			tab.setBackgroundResource(R.drawable.theme_shop_tab_selector);
		}
	}

	/**
	 * Finds each indicator's first TextView: the inner loop runs from the last child down to index
	 * 0 and overwrites tv at each match, so with text views at indexes 1 and 3 it ends holding
	 * index 1. Every label found becomes bold at 16dp. The label at the current tab index is black
	 * and the others are white, so the colors reflect only the tab selected when this runs.
	 */
	final void updateTabTextStyles() {
		int currentTab = tabHost.getCurrentTab();
		TabWidget tabWidget = getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tab = tabWidget.getChildAt(i);
			TextView tv = null;

			if (tab instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) tab;
				for (int j = g.getChildCount() - 1; j >= 0; j--) {
					tv = g.getChildAt(j) instanceof TextView ? (TextView) g
							.getChildAt(j) : tv;
				}
			}
			if (tv != null) {
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				if (currentTab == i) {
					tv.setTextColor(getResources().getColor(R.color.android_black));
				} else {
					tv.setTextColor(getResources().getColor(R.color.android_white));
				}
			}
		}
	}

	/**
	 * Writes the height straight into each indicator's existing layout params, so the value is in
	 * pixels and the indicators must already have params.
	 */
	protected void setTabHeight(int height) {
		TabWidget tabWidget = getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tab = tabWidget.getChildAt(i);
			tab.getLayoutParams().height = height;
		}
	}

	// style: true for text, false for icon only
	protected void layoutTabContents(boolean style) {
		TabWidget tabWidget = getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View tab = tabWidget.getChildAt(i);

			if (tab instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) tab;
				for (int j = g.getChildCount() - 1; j >= 0; j--) {
					View tv = g.getChildAt(j);
					if ((style && tv instanceof TextView)
							|| ((!style && tv instanceof ImageView))) {
						LayoutParams p = tv.getLayoutParams();
						p.height = LayoutParams.FILL_PARENT;
						p.width = LayoutParams.FILL_PARENT;
						if (style)
							((TextView) tv).setGravity(Gravity.CENTER);
					} else {
						g.removeView(tv);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_theme_manage_tab);
		context = this;
		setupTabs();
		layoutTabContents(true);
		setTabBackgrounds();
		// Wide screens get 60-pixel tabs and others get 42-pixel tabs.
		if (AppUtil.isWideScreen()) {
			setTabHeight(60);
		} else {
			setTabHeight(42);
		}
		// Styling runs last so it applies to the labels that survived layoutTabContents.
		updateTabTextStyles();
	}
}
