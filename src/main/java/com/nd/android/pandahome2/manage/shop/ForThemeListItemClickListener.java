/*
 * Opens the theme detail screen for a clicked row of the theme list. It sends the row theme's id
 * as "themeid" and the list type's code as "type".
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ForThemeListItemClickListener implements AdapterView.OnItemClickListener {

	ForThemeListItemClickListener(ThemeShopForThemeListActivity activity){
		this.activity = activity;
	}

	final ThemeShopForThemeListActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag must be a ThemeListViewHolder whose theme is set; otherwise the cast or
		// getId throws.
		ThemeListViewHolder viewHolder = (ThemeListViewHolder)view.getTag();
		Intent it = new Intent().setClass(activity.context, ThemeShopThemeDetailActivity.class);
		it.putExtra("themeid", viewHolder.theme.getId());
		// getCode is the ordinal. ThemeListType.fromOrdinal turns it back into a type, but maps
		// MYTHEME to DEFAULT.
		it.putExtra("type", activity.listType.getCode());
		activity.context.startActivity(it);
	}
}
