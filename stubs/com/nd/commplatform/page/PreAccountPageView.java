/*
 * Stand-in for com.nd.commplatform.page.PreAccountPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Account: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class PreAccountPageView extends BasePageView {
	public PreAccountPageView(Context context) {
		super(context, "Account: not signed in");
	}
}
