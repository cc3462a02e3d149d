/*
 * Opens the theme list screen for a tapped category and reads the category from the tag of the
 * tapped row.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.LinkInfo;

class ThemeCategoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final ThemeShopForThemeCatagoryActivity activity;

	ThemeCategoryItemClickListener(final ThemeShopForThemeCatagoryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView arg0, View arg1, int position,
			long id) {
		// Every row view must carry a ThemeCategoryHolder tag; if the tag is null, the next line
		// throws NullPointerException.
		ThemeCategoryHolder viewHolder = (ThemeCategoryHolder) arg1.getTag();
		LinkInfo theme = viewHolder.theme;
		// The link's title is sent as the catagory_id extra and its packageName as the name extra,
		// together with the THEMECATAGORY list type code.
		String catagoryId = theme.title;
		String name = theme.packageName;
		Intent intent = new Intent(activity, ThemeShopMainActivity.class);
		intent.putExtra("type", ThemeListType.THEMECATAGORY.getCode());
		intent.putExtra("catagory_id", catagoryId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
}
