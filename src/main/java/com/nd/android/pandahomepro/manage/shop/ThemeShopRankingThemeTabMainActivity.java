/*
 * Shows a two-tab ranking screen in which each tab embeds ThemeShopForThemeListActivity in ranking
 * mode, one tab for the CHARGE first type and one for FREE, while three text views pick the
 * weekly, monthly or total second type. onCreate reads both types from the launching intent and
 * copies the second type into each tab's intent. It then selects the matching tab and view, and
 * restyles the tab widget. The click and tab-change listeners are built around this activity, and
 * getCurrentFirstType turns the current tab tag back into a first type.
 */
package com.nd.android.pandahomepro.manage.shop;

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
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;

public class ThemeShopRankingThemeTabMainActivity extends TabActivity {
	
	/**
	 * These are the second-type selectors; all three share clickListener, and only the one
	 * matching the incoming second type starts selected.
	 */
	private TextView weeklyView;
	private TextView monthlyView;
	private TextView totalView;
	/** The first tab type */
	private int firstType;
	/** The second tab type */
	private int secondType;
	/** context */
	Context context;
	/** The tab host */
	TabHost tabHost;
	/** second tab listener */
	private View.OnClickListener clickListener = new RankingTabClickListener(this);
	
	
    /**
     * Create tabWidget style. 
     */
    private void styleTabs() {
    	// Each tab indicator is stripped down to its text: every TextView is stretched to fill the
    	// tab and centered, and every other child view is removed.
    	final TabWidget tabs = getTabWidget();
    	int tabNum = tabs.getChildCount();
    	for (int i = 0; i < tabNum; i++) {
	    	View child = tabs.getChildAt(i);
	    	if (child instanceof ViewGroup) { // keep only the centered title text of each tab
    			ViewGroup vg = (ViewGroup) child;
    			// Children are walked from last to first so that removeView does not shift the
    			// indices still to be visited.
    			for (int j = vg.getChildCount() - 1; j >= 0; j--) {
    				View v = vg.getChildAt(j);
    				if (v instanceof TextView) {
    					v.getLayoutParams().height = LayoutParams.FILL_PARENT;
    					v.getLayoutParams().width = LayoutParams.FILL_PARENT;
    					((TextView) v).setGravity(Gravity.CENTER);
    				} else {
    					vg.removeView(v);
    				}
    			}
    		}
		}
    } 
	
	/**
	 * Set tab height
	 * @param height
	 */
	private void setTabHeight(int height) {
		final TabWidget tabs = getTabWidget();
    	int tabNum = tabs.getChildCount();
    	for (int i = 0; i < tabNum; i++) {
	    	View child = tabs.getChildAt(i);
	    	child.getLayoutParams().height = height;
    	}
	}
	
	/**
	 * Put second type
	 * @param i
	 */
	private void putSecondType(Intent i) {
		// The second type is copied into the tab intent only when it is WEEKLY, MONTHLY or TOTAL;
		// any other value from the launching intent falls back to WEEKLY, so the embedded list
		// always gets one of the three.
		if (secondType == RankingSecondType.WEEKLY.getValue()) {
			i.putExtra("ranking_theme_second_type",
					RankingSecondType.WEEKLY.getValue());
		} else if (secondType == RankingSecondType.MONTHLY.getValue()) {
			i.putExtra("ranking_theme_second_type",
					RankingSecondType.MONTHLY.getValue());
		} else if (secondType == RankingSecondType.TOTAL.getValue()) {
			i.putExtra("ranking_theme_second_type",
					RankingSecondType.TOTAL.getValue());
		} else {
			i.putExtra("ranking_theme_second_type",
					RankingSecondType.WEEKLY.getValue());
		}
	}
	
	/**
	 * Get the first type of the current tab
	 */
	static RankingFirstType getCurrentFirstType(ThemeShopRankingThemeTabMainActivity activity) {
		// Maps tag 10001 to CHARGE, 10002 to FREE and 10003 to DOWNLOAD; a null tag or any other
		// tag gives DEFAULT.
		String currentTag = activity.tabHost.getCurrentTabTag();
		if (currentTag != null) {
			if (currentTag.equals("10001")) {
				return RankingFirstType.CHARGE;
			}
			if (currentTag.equals("10002")) {
				return RankingFirstType.FREE;
			}
			if (currentTag.equals("10003")) {
				return RankingFirstType.DOWNLOAD;
			}
		}
		return RankingFirstType.DEFAULT;
	}
	
	/**
	 * Set tab background
	 * 
	 */
	private void setTabBackground() {
		final TabWidget tabs = getTabWidget();
    	int tabNum = tabs.getChildCount();
    	for (int i = 0; i < tabNum; i++) {
	    	View child = tabs.getChildAt(i);
	    	// Each tab gets the same selector drawable, so background changes come from the
	    	// drawable's states.
	    	child.setBackgroundResource(R.drawable.theme_shop_tab_selector);
    	}
	}
	
    /**
     * Set tab style. 
     */
    final void highlightSelectedTab() {

    	final int currentTab = tabHost.getCurrentTab();
    	final TabWidget tabs = getTabWidget();
    	int tabNum = tabs.getChildCount();
    	for (int i = 0; i < tabNum; i++) {
	    	View child = tabs.getChildAt(i);
	    	// If a tab holds several TextViews, the backward walk leaves the one with the lowest
	    	// index here.
	    	TextView textView = null;
	    	if (child instanceof ViewGroup) {
    			ViewGroup vg = (ViewGroup) child;
    			for (int j = vg.getChildCount() - 1; j >= 0; j--) {
    				View v = vg.getChildAt(j);
    				if (v instanceof TextView) {
    					textView = (TextView) v;
    				}
    			}
    		}
	    	if (textView != null) {
	    		// Every tab gets bold 16dip text; only the color marks the current tab, black for
	    		// it and white for the rest.
	    		textView.setTypeface(Typeface.DEFAULT_BOLD);
		    	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	    		if (currentTab == i) {
		    		textView.setTextColor(getResources().getColor(R.color.android_black));
		    	} else {
		    		textView.setTextColor(getResources().getColor(R.color.android_white));
		    	}
	    	}
    	}
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// This must come before setContentView, since window features can only be requested before
    	// content is set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_theme_ranking_tab);
    	this.context = this;
    	// Missing extras default to CHARGE and WEEKLY, so a bare launch opens the charge tab with
    	// the weekly ranking.
    	firstType = getIntent().getIntExtra("ranking_theme_first_type",
    			RankingFirstType.CHARGE.getValue());
    	secondType = getIntent().getIntExtra("ranking_theme_second_type",
    			RankingSecondType.WEEKLY.getValue());
    	
        tabHost = getTabHost();

        /**
         * Create first tab
         */
        TabSpec firstSpec = tabHost.newTabSpec("10001");
        // The embedded list receives the ranking list type, this tab's own first type and the
        // shared second type.
        Intent chargeIntent = new Intent(this.getBaseContext(), ThemeShopForThemeListActivity.class);
        chargeIntent.putExtra("type", ThemeListType.RANKING.getValue());
        chargeIntent.putExtra("ranking_theme_first_type",
        		RankingFirstType.CHARGE.getValue());
        putSecondType(chargeIntent);
        chargeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        firstSpec.setContent(chargeIntent);
        firstSpec.setIndicator(ActivityHelper.getString(R.string.theme_shop_ranking_theme_charnge_title));
        tabHost.addTab(firstSpec);
        
        /**
         * Create second tab
         */
        TabSpec secondSpec = tabHost.newTabSpec("10002");
        Intent freeIntent = new Intent(this.getBaseContext(), ThemeShopForThemeListActivity.class);
        freeIntent.putExtra("type", ThemeListType.RANKING.getValue());
        freeIntent.putExtra("ranking_theme_first_type",
        		RankingFirstType.FREE.getValue());
        putSecondType(freeIntent);
        freeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        secondSpec.setContent(freeIntent);
        secondSpec.setIndicator(ActivityHelper.getString(R.string.theme_shop_ranking_theme_free_title));
        tabHost.addTab(secondSpec);
        
        /**
         * Set tab change listener
         */
        tabHost.setOnTabChangedListener(new RankingTabChangeListener(this));
        
        /**
         * Set current first tab
         */
        RankingFirstType firstTabType = RankingFirstType.fromValue(firstType);
		// The selection happens after the tab-change listener is registered, so switching to
		// another tab here already goes through that listener; DEFAULT matches no case and leaves
		// the current tab as it is.
		switch(firstTabType) {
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
        
        /**
         * Set second tab listener
         */
		weeklyView = (TextView) this.findViewById(R.id.ranking_theme_weekly);
		monthlyView = (TextView) this.findViewById(R.id.ranking_theme_monthly);
		totalView = (TextView) this.findViewById(R.id.ranking_theme_total);
		weeklyView.setOnClickListener(clickListener);
		monthlyView.setOnClickListener(clickListener);
		totalView.setOnClickListener(clickListener);
		
		/**
		 * Set current second tab
		 */
		RankingSecondType secondTabType = RankingSecondType.fromValue(secondType);
		// Only the matching view is marked selected; the others are left as inflated.
		switch(secondTabType) {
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
		
        
        /**
         * Highlight the selected tab
         */
		highlightSelectedTab();
       
		/**
		 * Create tab style
		 */
        styleTabs();
        
        /**
         * Set tab background
         */
        setTabBackground();
        
        // Heights are set last, after styleTabs has rebuilt each indicator, and are in pixels: 60
        // on tablets and 42 otherwise.
        if (ActivityHelper.isTablet()) {
        	setTabHeight(60);
        } else {
        	setTabHeight(42);
        }
    }
    
}
