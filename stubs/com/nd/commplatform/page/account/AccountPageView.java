/*
 * Stand-in for com.nd.commplatform.page.account.AccountPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Account: not signed in.
 */
package com.nd.commplatform.page.account;

import android.content.Context;

import com.nd.commplatform.page.BasePageView;

public class AccountPageView extends BasePageView {
	public AccountPageView(Context context) {
		super(context, "Account: not signed in");
	}
}
