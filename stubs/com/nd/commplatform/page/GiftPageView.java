/*
 * Stand-in for com.nd.commplatform.page.GiftPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Gifts: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class GiftPageView extends BasePageView {
	public GiftPageView(Context context) {
		super(context, "Gifts: not signed in");
	}
}
