/*
 * Stand-in for com.nd.commplatform.page.ExchangePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Exchange: not signed in, balance 0.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class ExchangePageView extends BasePageView {
	public ExchangePageView(Context context) {
		super(context, "Exchange: not signed in, balance 0");
	}
}
