/*
 * Builds the theme ranking screen from price tabs and a row of weekly, monthly and total period
 * labels. There is a charge tab only when InstallConfig.isThemeSupported is false, plus a free
 * tab, and each tab hosts the theme list activity in ranking mode. onCreate reads the starting
 * price and period from the intent before setupTabs runs, because the tab builders copy the period
 * into each child intent and the selection methods read both values. The tags "10001" to "10003"
 * tie tabs to ThemePriceType, both when selecting on start and when getCurrentFirstType maps the
 * shown tab back. All three period labels share the one clickListener object.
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
import com.nd.android.util.InstallConfig;

public class ThemeShopRankingThemeTabMainActivity extends TabActivity {
	Context context;
	private TabHost tabHost;
	/**
	 * Ordinal of the starting ThemePriceType, read from the intent in onCreate.
	 */
	private int firstType;
	/**
	 * Index of the starting RankingPeriod; it is copied into each tab's intent and decides which
	 * period label starts selected.
	 */
	private int secondType;
	private TextView weeklyView;
	private TextView monthlyView;
	private TextView totalView;
	View.OnClickListener clickListener = new RankingTabClickListener(this);

	/**
	 * Writes secondType as "ranking_theme_second_type" only when it equals one of the three period
	 * indexes. Any other value, such as an index no period has, sends WEEKLY's index instead.
	 */
	private void putSecondTypeExtra(Intent intent) {
		if (secondType == RankingPeriod.WEEKLY.getIndex()) {
			intent.putExtra("ranking_theme_second_type",
					RankingPeriod.WEEKLY.getIndex());
		} else if (secondType == RankingPeriod.MONTHLY.getIndex()) {
			intent.putExtra("ranking_theme_second_type",
					RankingPeriod.MONTHLY.getIndex());
		} else if (secondType == RankingPeriod.TOTAL.getIndex()) {
			intent.putExtra("ranking_theme_second_type",
					RankingPeriod.TOTAL.getIndex());
		} else {
			intent.putExtra("ranking_theme_second_type",
					RankingPeriod.WEEKLY.getIndex());
		}
	}

	private void setupTabs() {
		tabHost = getTabHost();
		// The charge tab is added only when theme support is not reported; otherwise the free tab
		// is the only tab.
		if (!InstallConfig.isThemeSupported(this)) {
			tabHost.addTab(buildChargeTabSpec().setIndicator(
					AppUtil.getAppString(R.string.theme_shop_ranking_theme_charnge_title)));
		}
		tabHost.addTab(buildFreeTabSpec().setIndicator(
				AppUtil.getAppString(R.string.theme_shop_ranking_theme_free_title)));
		tabHost.setOnTabChangedListener(new RankingTabChangeListener(this));
		// The selection needs the tabs added above and the firstType read in onCreate.
		selectCurrentTab();

		// The period labels come from the activity layout, and each one gets a listener with no
		// null check, so the layout must contain all three.
		weeklyView = (TextView) findViewById(R.id.ranking_theme_weekly);
		monthlyView = (TextView) findViewById(R.id.ranking_theme_monthly);
		totalView = (TextView) findViewById(R.id.ranking_theme_total);

		weeklyView.setOnClickListener(clickListener);
		monthlyView.setOnClickListener(clickListener);
		totalView.setOnClickListener(clickListener);
		
		selectSecondTypeTab();
		updateTabTextStyles();
	}

	/**
	 * Each case requests the tag that the matching builder used. Values with no branch leave the
	 * selection unchanged.
	 */
	private void selectCurrentTab() {
		switch (ThemePriceType.fromOrdinal(firstType)) {
		case CHARGE:
			tabHost.setCurrentTabByTag("10001");
			break;
		case FREE:
			tabHost.setCurrentTabByTag("10002");
			break;
		case DOWNLOAD:
			tabHost.setCurrentTabByTag("10003");
			break;
		}
	}
	
	/**
	 * Marks exactly one label as selected for a known period. An unmatched secondType leaves all
	 * three unselected, while putSecondTypeExtra still sends WEEKLY to the tabs.
	 */
	private void selectSecondTypeTab() {
		switch (RankingPeriod.fromOrdinal(secondType)) {
		case WEEKLY:
			weeklyView.setSelected(true);
			break;
		case MONTHLY:
			monthlyView.setSelected(true);
			break;
		case TOTAL:
			totalView.setSelected(true);
			break;
		}
	}

	/**
	 * Maps the visible tab's tag back to a price type: "10001" gives CHARGE, "10002" gives FREE
	 * and "10003" gives DOWNLOAD. A null tag, or any other tag, gives DEFAULT.
	 */
	final ThemePriceType getCurrentFirstType() {
		String tag = tabHost.getCurrentTabTag();
		if (tag == null) {
			return ThemePriceType.DEFAULT;
		}
		if (tag.equals("10001")) {
			return ThemePriceType.CHARGE;
		} else if (tag.equals("10002")) {
			return ThemePriceType.FREE;
		} else if (tag.equals("10003")) {
			return ThemePriceType.DOWNLOAD;
		} else {
			return ThemePriceType.DEFAULT;
		}
	}

	/** Builds the "charge" ranking tab. */
	private TabHost.TabSpec buildChargeTabSpec() {
		// Opens the list as a RANKING list with first type CHARGE. The period extra comes from
		// putSecondTypeExtra, so secondType must already be set.
		Intent insReportIntent = new Intent(getBaseContext(),
				ThemeShopForThemeListActivity.class);
		insReportIntent.putExtra("type", ThemeListType.RANKING.getCode());
		insReportIntent.putExtra("ranking_theme_first_type",
				ThemePriceType.CHARGE.getOrdinal());
		putSecondTypeExtra(insReportIntent);
		insReportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return tabHost.newTabSpec("10001").setContent(insReportIntent);
	}

	/** Builds the "free" ranking tab. */
	private TabHost.TabSpec buildFreeTabSpec() {
		// Differs from the charge tab only in its first type, FREE, and its tag.
		Intent popuIntent = new Intent(getBaseContext(),
				ThemeShopForThemeListActivity.class);
		popuIntent.putExtra("type", ThemeListType.RANKING.getCode());
		popuIntent.putExtra("ranking_theme_first_type",
				ThemePriceType.FREE.getOrdinal());
		putSecondTypeExtra(popuIntent);
		popuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return tabHost.newTabSpec("10002").setContent(popuIntent);
	}

	private void setTabBackgrounds() {
		TabWidget tabWidget = getTabWidget();
		int count = tabWidget.getChildCount();
		for (int i = 0; i < count; i++) {
			View tab = tabWidget.getChildAt(i);
			tab.setBackgroundResource(R.drawable.theme_shop_tab_selector);
		}
	}

	/**
	 * Uses the first TextView of each indicator, since the backward loop keeps overwriting tv. It
	 * sets bold 16dp text, black for the current tab index and white for the others. Colors stay
	 * correct only if this runs again after the selection changes.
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
	 * Height goes straight into the existing layout params, in pixels.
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
		setContentView(R.layout.theme_shop_theme_ranking_tab);
		context = this;
		// Missing extras default to the CHARGE ordinal and the WEEKLY index. Both values must be
		// set before setupTabs, which reads them.
		this.firstType = this.getIntent().getIntExtra(
				"ranking_theme_first_type",
				ThemePriceType.CHARGE.getOrdinal());
		this.secondType = this.getIntent().getIntExtra(
				"ranking_theme_second_type", RankingPeriod.WEEKLY.getIndex());
		setupTabs();
		// setupTabs has already styled the labels. This call then removes the image children and
		// centers the text views, which keep their styling.
		layoutTabContents(true);
		setTabBackgrounds();
		// Wide screens get 60-pixel tabs and others get 42-pixel tabs.
		if (AppUtil.isWideScreen()) {
			setTabHeight(60);
		} else {
			setTabHeight(42);
		}
	}
}
