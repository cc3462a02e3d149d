/*
 * Hosts the icon chooser as two tabs: the gallery at index 0 and installed icon packs at index 1.
 * It installs a chaining uncaught-exception handler once and selects the tab named by the
 * "tab_order" extra.
 */
package com.nd.android.pandahome2.manage.icon;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public final class IconChooseTabActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before getTabHost(), which sets the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The check keeps a later onCreate from wrapping the handler around itself again.
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof ChainedExceptionHandler) {
		} else {
			ChainedExceptionHandler ceh = new ChainedExceptionHandler(
					getApplicationContext(), Thread
							.getDefaultUncaughtExceptionHandler());
			Thread.setDefaultUncaughtExceptionHandler(ceh);
		}

		TabHost tabHost = getTabHost();

		Intent intent = new Intent().setAction(Intent.ACTION_VIEW)
				.setClass(this, IconChooseGalaryActivity.class);
		tabHost
				.addTab(tabHost
						.newTabSpec(IconChooseGalaryActivity.class.getName())
						.setContent(intent).setIndicator(
								this.getString(R.string.icon_tab_galary)));
		intent = new Intent().setAction(Intent.ACTION_VIEW).setClass(this,
				IconChooseThirdActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec(IconChooseThirdActivity.class.getName()).setContent(
						intent).setIndicator(
						this.getString(R.string.icon_tab_third)));

		AppUtil.appContext = this;

		String tabOrder = getIntent().getStringExtra("tab_order");

		if (tabOrder != null && !"".equals(tabOrder)) {
			// The extra must be a numeric string such as "1", or parseInt throws; a null or empty
			// extra selects tab 0.
			tabHost.setCurrentTab(Integer.parseInt(tabOrder));
		}else{			
			tabHost.setCurrentTab(0);
		}
	}
}
