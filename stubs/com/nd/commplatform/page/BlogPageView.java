/*
 * Stand-in for com.nd.commplatform.page.BlogPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Blog: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class BlogPageView extends BasePageView {
	public BlogPageView(Context context) {
		super(context, "Blog: not signed in");
	}
}
