/*
 * Stand-in for com.nd.commplatform.page.MessagePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Messages: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class MessagePageView extends BasePageView {
	public MessagePageView(Context context) {
		super(context, "Messages: not signed in");
	}
}
