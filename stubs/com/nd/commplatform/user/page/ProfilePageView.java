/*
 * Stand-in for com.nd.commplatform.user.page.ProfilePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Profile: not signed in.
 */
package com.nd.commplatform.user.page;

import android.content.Context;

import com.nd.commplatform.page.BasePageView;

public class ProfilePageView extends BasePageView {
	public ProfilePageView(Context context) {
		super(context, "Profile: not signed in");
	}
}
