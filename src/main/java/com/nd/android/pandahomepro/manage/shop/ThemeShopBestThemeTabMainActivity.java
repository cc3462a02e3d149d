/*
 * Hosts three tabs, tagged 1001 to 1003, each running ThemeShopForThemeListActivity with type BEST
 * and a different best_theme_type: EDITOR, USER and GUESS. After selecting the first tab, onCreate
 * reworks the tab indicators in a fixed order. flattenTabLayouts strips every child except the
 * TextView labels. styleTabs sets bold 16dip text, black on the current tab and white elsewhere,
 * then applyTabBackgrounds sets the selector drawable and setTabHeight sets 60 or 42 pixels
 * depending on screen size. A BestThemeTabChangeListener is attached for tab switches.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;

/**
 * 精选主题页面
 */
public class ThemeShopBestThemeTabMainActivity extends TabActivity
{
    private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.theme_shop_theme_best_tab);
	    
		tabHost = getTabHost();
      
		tabHost.addTab(tabHost.newTabSpec("1001")
				.setContent(new Intent(getBaseContext(), ThemeShopForThemeListActivity.class)
					                                                             .putExtra("type", ThemeListType.BEST.getValue())
					                                                             .putExtra("best_theme_type", BestThemeType.EDITOR.getValue())
	                                                                             .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
	                .setIndicator(ActivityHelper.getText(R.string.theme_shop_best_theme_editor_recomment_title)));		                             
	    tabHost.addTab(tabHost.newTabSpec("1002")
				.setContent(new Intent(getBaseContext(), ThemeShopForThemeListActivity.class)
				                                                                       .putExtra("type", ThemeListType.BEST.getValue())
				                                                                       .putExtra("best_theme_type", BestThemeType.USER.getValue())
                                                                                       .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.setIndicator(ActivityHelper.getText(R.string.theme_shop_best_theme_user_recomment_title)));		                             

	    tabHost.addTab(tabHost.newTabSpec("1003")
				.setContent(new Intent(getBaseContext(), ThemeShopForThemeListActivity.class)
                                                                                       .putExtra("type", ThemeListType.BEST.getValue())
                                                                                       .putExtra("best_theme_type", BestThemeType.GUESS.getValue())
                                                                                       .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.setIndicator(ActivityHelper.getText(R.string.theme_shop_best_theme_system_recomment_title)));
	    
		tabHost.setOnTabChangedListener(new BestThemeTabChangeListener(this));
        
		// Selected before styleTabs so that its index, 0, gets the black text.
		tabHost.setCurrentTabByTag("1001");
		// flattenTabLayouts paints every label black, so styleTabs must come after it or its white
		// labels would be overwritten.
		flattenTabLayouts();
		styleTabs();
		applyTabBackgrounds();
        
        // LayoutParams.height is in pixels, so these are raw pixel heights, not dip.
        if(ActivityHelper.isLargeScreen())
            setTabHeight(60);
        else
            setTabHeight(42);
	}
		
	private void applyTabBackgrounds()
	{
	     TabWidget tw = getTabWidget();
	     int childCount =  tw.getChildCount();
	     for (int idx=0; idx<childCount; idx++)
         {
               // Every tab indicator gets its own instance of the same selector background.
               tw.getChildAt(idx).setBackgroundResource(R.drawable.theme_shop_tab_selector);
         }
	}
	
	private void setTabHeight(int height)
	{
		 TabWidget tw = getTabWidget();
		 int childCount =  tw.getChildCount();
		 for (int idx=0; idx<childCount; idx++)
		 {
			 // The existing params are changed in place without a new layout request; this takes
			 // effect because the method runs only from onCreate, before the first layout pass.
			 ViewGroup.LayoutParams layout = tw.getChildAt(idx).getLayoutParams();
			 layout.height = height;
		 }
    }

	 /**
	  *    Stretches the tab labels and removes all other child views of the tabs
	  */
	 private void flattenTabLayouts()
	 {
	        TabWidget tw = getTabWidget();
	        int childCount =  tw.getChildCount();
	        for (int idx=0; idx<childCount; ++idx)
	        {
	            View v1 = tw.getChildAt(idx);
	            // Indicators that are not ViewGroups are left as they are.
	            if (!(v1 instanceof ViewGroup))
	            {
	                continue;
	            }
	            ViewGroup v = (ViewGroup) v1;
	            // modify child-views, so that they will look better
	            for (int idx2=v.getChildCount()-1; idx2>=0; --idx2)
	            {
	                final View childView = v.getChildAt(idx2);
	                // keep text labels, remove all other views
	                if (childView instanceof TextView)//TextView
	                {
	                    final ViewGroup.LayoutParams lp = childView.getLayoutParams();
	                    // Filling the whole tab in both directions together with center gravity
	                    // puts the label in the middle of the tab.
	                    lp.height = ViewGroup.LayoutParams.FILL_PARENT;
                        lp.width = ViewGroup.LayoutParams.FILL_PARENT;
	                    ((TextView) childView).setTextColor(getResources().getColor(R.color.android_black));
	                    ((TextView) childView).setGravity(Gravity.CENTER);
	                }
	                else
	                {
	                    v.removeView(childView);
	                }
	            }
	        }
	    }

	 /**
      *    Method to style tab text (size, color).
      */
	 final void styleTabs()
	 {
	        // The current tab index is compared with each child index, so tab order and indicator
	        // order must match.
	        final int lastTab = tabHost.getCurrentTab();
	        final TabWidget tabWidget = getTabWidget();
	        int childCount = tabWidget.getChildCount();
	        for (int idx=0; idx<childCount; ++idx)
	        {
	            View v = tabWidget.getChildAt(idx);
	            if (!(v instanceof ViewGroup)) {
	                continue;
	            }
	            TextView tv = null;
	            ViewGroup vg = ((ViewGroup)v);
	            // The scan runs from last to first and overwrites tv each time, so tv ends as the
	            // lowest-index TextView of the tab.
	            for (int idx2=vg.getChildCount()-1; idx2>=0; --idx2) {
	                final View childView = vg.getChildAt(idx2);
	                if (childView instanceof TextView) {
	                    tv = (TextView) childView;
	                }
	            }
	            if (tv != null)
	            {
	                tv.setTypeface(Typeface.DEFAULT_BOLD);
	                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	                if(lastTab == idx)
	                   tv.setTextColor(getResources().getColor(R.color.android_black));
	                else
	                   tv.setTextColor(getResources().getColor(R.color.android_white));
	            }
	        }
	 }
}
