/*
 * Adds one extra entry to the download screen's options menu that opens the theme store main
 * screen. Every other menu item goes to the parent class's handler.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.pandahomepro.R;

public class ThemeShopLocalThemeActivity extends ThemeShopDownloadActivity {

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		super.onCreateOptionsMenu(menu); 
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, com.nd.android.util.ActivityHelper.getString(R.string.theme_web_store));      
		return true; 
	} 
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean ret = false; 
		int id = item.getItemId(); 
		switch (id) { 
		// Matches the id Menu.FIRST + 2 given to the store entry in onCreateOptionsMenu. The new
		// screen is started with the application context.
		case Menu.FIRST + 2: 
			ret = true;
			startActivity(new Intent(this.getApplicationContext(),ThemeShopMainActivity.class));
			break;
		default: 
			ret = super.onOptionsItemSelected(item); 
			break; 
		}      
		return ret; 
	} 
	
}
