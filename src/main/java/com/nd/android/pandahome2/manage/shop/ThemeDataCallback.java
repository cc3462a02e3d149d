/*
 * Callback that hands a caller a PageInfo result.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahome2.manage.PageInfo;

public interface ThemeDataCallback {
	public void onResult(PageInfo currentPageInfo);
}
