/*
 * Stand-in for com.nd.commplatform.page.RewardPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Rewards: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class RewardPageView extends BasePageView {
	public RewardPageView(Context context) {
		super(context, "Rewards: not signed in");
	}
}
