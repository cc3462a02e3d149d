/*
 * Stand-in for com.nd.commplatform.user.page.MoneyPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Balance: 0.
 */
package com.nd.commplatform.user.page;

import android.content.Context;

import com.nd.commplatform.page.BasePageView;

public class MoneyPageView extends BasePageView {
	public MoneyPageView(Context context) {
		super(context, "Balance: 0");
	}
}
