/*
 * Stand-in for com.nd.commplatform.page.SearchResultPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Search results: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class SearchResultPageView extends BasePageView {
	public SearchResultPageView(Context context) {
		super(context, "Search results: not signed in");
	}
}
