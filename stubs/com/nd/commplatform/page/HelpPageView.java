/*
 * Stand-in for com.nd.commplatform.page.HelpPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Help: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class HelpPageView extends BasePageView {
	public HelpPageView(Context context) {
		super(context, "Help: not signed in");
	}
}
