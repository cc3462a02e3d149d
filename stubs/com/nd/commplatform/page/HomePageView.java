/*
 * Stand-in for com.nd.commplatform.page.HomePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class HomePageView extends BasePageView {
	public HomePageView(Context context) {
		super(context, "Not signed in");
	}
}
