/*
 * Stand-in for com.nd.commplatform.page.GuestPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Guests: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class GuestPageView extends BasePageView {
	public GuestPageView(Context context) {
		super(context, "Guests: not signed in");
	}
}
