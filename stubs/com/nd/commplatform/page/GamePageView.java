/*
 * Stand-in for com.nd.commplatform.page.GamePageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Games: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class GamePageView extends BasePageView {
	public GamePageView(Context context) {
		super(context, "Games: not signed in");
	}
}
