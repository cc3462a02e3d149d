/*
 * Stand-in for com.nd.commplatform.page.TaskPageView of the vendor platform SDK that no registry serves (see
 * com.nd.commplatform.page.BasePageView): Tasks: not signed in.
 */
package com.nd.commplatform.page;

import android.content.Context;

public class TaskPageView extends BasePageView {
	public TaskPageView(Context context) {
		super(context, "Tasks: not signed in");
	}
}
