/*
 * Stand-in for com.nd.commplatform.page.ChatPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Chat: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class ChatPageView extends BasePageView {
	public ChatPageView(Context context) {
		super(context, "Chat: not signed in");
	}
}
