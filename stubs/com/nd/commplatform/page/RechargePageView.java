/*
 * Stand-in for com.nd.commplatform.page.RechargePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Recharge: not signed in, balance 0.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class RechargePageView extends BasePageView {
	public RechargePageView(Context context) {
		super(context, "Recharge: not signed in, balance 0");
	}
}
