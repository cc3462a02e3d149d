/*
 * Stand-in for com.nd.commplatform.user.page.BindPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Sign in: not available.
 */
package com.nd.commplatform.user.page;

import android.content.Context;

import com.nd.commplatform.page.BasePageView;

public class BindPageView extends BasePageView {
	public BindPageView(Context context) {
		super(context, "Sign in: not available");
	}

	/** Called when no sign-in page was shown before: there is no one to sign in, so nothing happens. */
	public void onFirstShow() {
	}
}
