/*
 * Stand-in for com.nd.commplatform.page.TransferPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Transfer: not signed in, balance 0.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class TransferPageView extends BasePageView {
	public TransferPageView(Context context) {
		super(context, "Transfer: not signed in, balance 0");
	}
}
