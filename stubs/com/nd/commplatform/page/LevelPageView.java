/*
 * Stand-in for com.nd.commplatform.page.LevelPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Level: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class LevelPageView extends BasePageView {
	public LevelPageView(Context context) {
		super(context, "Level: not signed in");
	}
}
