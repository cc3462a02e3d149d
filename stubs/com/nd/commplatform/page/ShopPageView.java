/*
 * Stand-in for com.nd.commplatform.page.ShopPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Shop: not signed in, nothing can be bought.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class ShopPageView extends BasePageView {
	public ShopPageView(Context context) {
		super(context, "Shop: not signed in, nothing can be bought");
	}
}
