/*
 * Sort orders for theme queries. LoadNewestThemesRunnable passes NEWEST to fetch a count.
 */
package com.nd.android.pandahome2.manage.shop;

public enum ThemeSortType {

	NEWEST, EDITOR, DEFAULT;
}
