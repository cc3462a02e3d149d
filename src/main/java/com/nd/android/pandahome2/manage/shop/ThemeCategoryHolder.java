/*
 * Row holder for the category list that keeps the title text view found by id 10000 and a LinkInfo
 * field set outside this class.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahome2.model.LinkInfo;

class ThemeCategoryHolder {
	LinkInfo theme;
	final ThemeShopForThemeCatagoryActivity activity;
	TextView titleView;
	
	public ThemeCategoryHolder(ThemeShopForThemeCatagoryActivity activity, View view) {
		super();
		this.activity = activity;
		titleView = (TextView) view.findViewById(10000);
	}
}
