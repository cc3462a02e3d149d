/*
 * Stand-in for com.nd.commplatform.page.FriendsPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Friends: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class FriendsPageView extends BasePageView {
	public FriendsPageView(Context context) {
		super(context, "Friends: not signed in");
	}
}
