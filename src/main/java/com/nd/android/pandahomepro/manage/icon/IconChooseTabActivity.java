/*
 * Hosts the two icon-source tabs: local pictures (IconChooseGalaryActivity) and third-party icon
 * packs (IconChooseThirdActivity). It also installs the crash reporter once per process and stores
 * itself in ActivityHelper.activity. The starting tab comes from the "tab_order" extra.
 */
package com.nd.android.pandahomepro.manage.icon;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;

public final class IconChooseTabActivity extends TabActivity {
    /**
     * Called with the activity is first created.
     */
	@Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The instanceof check stops a second reporter being wrapped around the first when this
        // activity is created again. The new reporter is given the handler that was there before.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionReporter)){
			Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionReporter(getApplicationContext(),
					Thread.getDefaultUncaughtExceptionHandler()));
		}
        TabHost tabHost = getTabHost();
        Intent intent;

        // Initialize a
        // TabSpec for each tab and add it to the
        // TabHost

        // 手机本地
        intent = new Intent().setAction(Intent.ACTION_VIEW);
        intent.setClass(IconChooseTabActivity.this, IconChooseGalaryActivity.class);
        // Tab indexes follow the order of addTab, so 0 is the gallery and 1 is the third-party
        // icons.
        tabHost.addTab(tabHost
				.newTabSpec(IconChooseGalaryActivity.class.getName())
				.setContent(intent).setIndicator(
						getString(R.string.icon_tab_galary)));

        // 第三方智能图标
        intent = new Intent().setAction(Intent.ACTION_VIEW);
		intent.setClass(IconChooseTabActivity.this,
				IconChooseThirdActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec(IconChooseThirdActivity.class.getName())
				.setContent(intent).setIndicator(
						getString(R.string.icon_tab_third)));

        ActivityHelper.activity = this;

// order 点击时跳转的Tab
        String order = getIntent().getStringExtra("tab_order");
        // Any tab_order value other than null or empty must be a numeric string, since
        // Integer.parseInt throws NumberFormatException otherwise. For example, "1" opens the
        // third-party tab.
        if (order == null || "".equals(order)) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTab(Integer.parseInt(order));
		}

    }

}
