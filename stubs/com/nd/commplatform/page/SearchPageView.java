/*
 * Stand-in for com.nd.commplatform.page.SearchPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Search: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class SearchPageView extends BasePageView {
	public SearchPageView(Context context) {
		super(context, "Search: not signed in");
	}
}
