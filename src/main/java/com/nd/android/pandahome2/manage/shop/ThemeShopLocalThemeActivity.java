/*
 * Reuses the download activity's screen and adds one menu entry, id 3, that opens the theme shop;
 * every other item is passed to the parent class.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class ThemeShopLocalThemeActivity extends ThemeShopDownloadActivity{
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Added after the parent has built its menu; order value 2 sets where it sits.
		menu.add(0, 3, 2,    AppUtil.getAppString(R.string.theme_web_store));
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case 3:
			{
				startActivity(new Intent(getApplicationContext(), ThemeShopMainActivity.class));
				result = true;
			}
				break;
			default:
			{
				result = super.onOptionsItemSelected(item);
			}
				break;
		}
		return result;
	}
}
