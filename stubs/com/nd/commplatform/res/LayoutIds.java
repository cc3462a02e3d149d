/*
 * Stand-in for com.nd.commplatform.res.LayoutIds of the vendor platform SDK that no registry serves:
 * the layout of its control centre, here the app's nd_control_center.
 */
package com.nd.commplatform.res;

import com.nd.android.pandahomepro.R;

public class LayoutIds {
	public static final int controlCenter = R.layout.nd_control_center;
}
