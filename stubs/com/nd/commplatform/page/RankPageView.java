/*
 * Stand-in for com.nd.commplatform.page.RankPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Ranking: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class RankPageView extends BasePageView {
	public RankPageView(Context context) {
		super(context, "Ranking: not signed in");
	}
}
