/*
 * Stand-in for com.nd.commplatform.page.CouponPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Coupons: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class CouponPageView extends BasePageView {
	public CouponPageView(Context context) {
		super(context, "Coupons: not signed in");
	}
}
