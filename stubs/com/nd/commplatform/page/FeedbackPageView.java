/*
 * Stand-in for com.nd.commplatform.page.FeedbackPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Feedback: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class FeedbackPageView extends BasePageView {
	public FeedbackPageView(Context context) {
		super(context, "Feedback: not signed in");
	}
}
