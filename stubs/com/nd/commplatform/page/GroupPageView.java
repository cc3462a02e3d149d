/*
 * Stand-in for com.nd.commplatform.page.GroupPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Groups: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class GroupPageView extends BasePageView {
	public GroupPageView(Context context) {
		super(context, "Groups: not signed in");
	}
}
