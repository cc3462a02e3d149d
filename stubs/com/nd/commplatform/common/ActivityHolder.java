/*
 * Stand-in for com.nd.commplatform.common.ActivityHolder of the vendor platform SDK that no registry
 * serves: the control centre now open, if any.
 */
package com.nd.commplatform.common;

import com.nd.commplatform.activity.SNSControlCenterActivity;

public class ActivityHolder {
	public static SNSControlCenterActivity controlCenter;
}
