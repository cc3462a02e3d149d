/*
 * Stand-in for com.nd.commplatform.page.NotifyPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Notices: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class NotifyPageView extends BasePageView {
	public NotifyPageView(Context context) {
		super(context, "Notices: not signed in");
	}
}
