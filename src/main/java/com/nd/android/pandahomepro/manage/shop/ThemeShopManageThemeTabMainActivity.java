/*
 * Shows two tabs: downloaded themes (tag "100001") and collections (tag "100002"). The collection
 * tab shows the collection list when CollectionManager reports a login and a no-login screen
 * otherwise. The launch "type" extra picks the starting tab. The tab indicators are then restyled
 * in a fixed order: non-text children are stripped, backgrounds are set, heights are set, then
 * text colours. highlightTabText reads the current tab each time, so it can be rerun after a tab
 * change.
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
import android.widget.TabWidget;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class ThemeShopManageThemeTabMainActivity extends TabActivity{
	private TabHost tabHost;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_theme_manage_tab);
        context = this;
        tabHost = getTabHost();
               
        Intent downloadIntent = new Intent(getBaseContext(), ThemeShopDownloadActivity.class);
        // Marks the download list as opened from this screen with source 1.
        downloadIntent.putExtra("source", 1);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec("100001")
                .setContent(downloadIntent)
                .setIndicator(com.nd.android.util.ActivityHelper.getString(R.string.theme_shop_manage_my_download)));
        Intent intent;
        // CollectionManager is initialised with this activity before its login state is queried.
        com.nd.android.pandahomepro.manage.account.CollectionManager.init(context);
		if (com.nd.android.pandahomepro.manage.account.CollectionManager.isLoggedIn())//logged in
		{
			intent = new Intent(getBaseContext(),ThemeShopForThemeListActivity.class);
			intent.putExtra("type", ThemeListType.COLLECTIONTHEME.getValue());
		}
		else
		{
			intent = new Intent(getBaseContext(),ThemeShopCollectionShowNoLoginActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabHost.addTab(tabHost.newTabSpec("100002")
                .setContent(intent)
                .setIndicator(com.nd.android.util.ActivityHelper.getString(R.string.theme_shop_manager_my_collect)));    


       tabHost.setOnTabChangedListener(new ManageTabChangeListener(this));
        
		Intent launchIntent = getIntent();
		int type = launchIntent.getIntExtra("type", -1);
		ThemeListType typeclass = ThemeListType.fromValue(type);
		// COLLECTIONTHEME opens the collection tab; any other mapped type opens the download tab.
		switch(typeclass){
		case COLLECTIONTHEME:
			tabHost.setCurrentTabByTag("100002");
			break;
		default:
			tabHost.setCurrentTabByTag("100001");
			break;
		}
		// styleTabs runs first, so highlightTabText later finds only TextView children inside each
		// indicator.
		styleTabs();
		setTabBackgrounds();
		if (com.nd.android.util.ActivityHelper.isLargeScreen()){
			// Heights are raw pixel values written into layout params: 60 on large screens and 42
			// otherwise, with no density scaling.
			setTabHeight(60);
		}
		else{
			setTabHeight(42);
		}
		highlightTabText();
    }
	
    /**
     * Inside each indicator, stretches every TextView to fill the indicator and centres its text,
     * and removes every other child view.
     */
    private void styleTabs() {
        final TabWidget tabWidget = getTabWidget();//returns layout object encapsulates the tab buttons, from which we can modify the views.
        final int childSum = tabWidget.getChildCount();

		for (int index = 0; index < childSum; ++index) {
			final View tabView = tabWidget.getChildAt(index);
			if (!(tabView instanceof ViewGroup)) {
				continue;
			}
			ViewGroup vgTabView = (ViewGroup) tabView;
			int toRelease = vgTabView.getChildCount() - 1; //index of the last child
			// Walks from the last child down, so removing a view never shifts the index of a child
			// not yet visited.
			while (toRelease >= 0) {
				View vtRelease = vgTabView.getChildAt(toRelease);
				if (vtRelease instanceof TextView) {
					ViewGroup.LayoutParams lpText = vtRelease.getLayoutParams();
					lpText.height = LayoutParams.FILL_PARENT;
					lpText.width = LayoutParams.FILL_PARENT;
					((TextView) vtRelease).setGravity(Gravity.CENTER);
				} else {
					vgTabView.removeView(vtRelease);//remove every non-text child from vgTabView
				}
				--toRelease;
			}
		}
    }

    
    private void setTabBackgrounds() {
        final TabWidget tabWidget = getTabWidget();
        final int tabCount = tabWidget.getChildCount();
		for (int index = 0; index < tabCount; index ++) {
			final View tabIndicator = tabWidget.getChildAt(index);
			// Every indicator gets the same selector, and the selector supplies the selected and
			// unselected looks.
			tabIndicator.setBackgroundResource(R.drawable.theme_shop_tab_selector);
		}
    }

    /**
     * 设置Tab的高度
     * @param height 高度
     */
    private void setTabHeight(final int height) {
        final TabWidget tabWidget = getTabWidget();
        final int count = tabWidget.getChildCount();
		for (int index = 0; index < count; index ++) {
			final View tabIndicator = tabWidget.getChildAt(index);
			final ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
			// Edits each indicator's existing layout params in place.
			layoutParams.height = height;
		}
    }
    
    /**
     * 设置Tab文字的字体和颜色，当前Tab与其他Tab颜色不同
     */
    final void highlightTabText() {
        // The index of the current tab, compared with each indicator's index below.
        final int currentType = tabHost.getCurrentTab();
        final TabWidget tabWidget = getTabWidget();
        final int count = tabWidget.getChildCount();
		for (int index = 0; index < count; ++index) {
			final View tabView = tabWidget.getChildAt(index);//通过遍历getChildAt(index),来获取TabWidget的孩子。
			TextView txt = null;
			if (tabView instanceof ViewGroup) {
				ViewGroup vgtabView = (ViewGroup) tabView;
				int toTextView = vgtabView.getChildCount() - 1;
				// Scans backward and keeps overwriting txt, so it ends on the lowest-index
				// TextView. For children [TextView a, ImageView, TextView b], visiting 2, 1, 0
				// leaves txt as a.
				while (toTextView >= 0) {
					View childView = vgtabView.getChildAt(toTextView);
					if (childView instanceof TextView) {
						txt = (TextView) childView;
					}
					--toTextView;
				}
			}

			if (txt != null) {
				txt.setTypeface(Typeface.DEFAULT_BOLD);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				// Every tab's text is bold at 16dip; the current tab is drawn black and the others
				// white.
				if (currentType == index) {
					txt.setTextColor(getResources().getColor(R.color.android_black));

				} else {
					txt.setTextColor(getResources().getColor(R.color.android_white));
				}
			}
		}
    }
}
