/*
 * Page state that also carries the raw list of themes fetched for the category screen.
 */
package com.nd.android.pandahome2.manage.shop;

import java.util.ArrayList;

public class CategoryThemeResult extends ShopPageState {
	private ArrayList themes;

	public void setThemes(ArrayList themes) {
		this.themes = themes;
	}

	public ArrayList getThemes() {
		return themes;
	}
}
