/*
 * Stand-in for com.nd.commplatform.page.TopicPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Topics: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class TopicPageView extends BasePageView {
	public TopicPageView(Context context) {
		super(context, "Topics: not signed in");
	}
}
