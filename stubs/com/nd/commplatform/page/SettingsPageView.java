/*
 * Stand-in for com.nd.commplatform.page.SettingsPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Settings: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class SettingsPageView extends BasePageView {
	public SettingsPageView(Context context) {
		super(context, "Settings: not signed in");
	}
}
