/*
 * Stand-in for com.nd.commplatform.res.ViewIds of the vendor platform SDK that no registry serves:
 * the control centre's page area in nd_control_center.
 */
package com.nd.commplatform.res;

import com.nd.android.pandahomepro.R;

public class ViewIds {
	public static final int contentLayout = R.id.nd_content_layout;
}
