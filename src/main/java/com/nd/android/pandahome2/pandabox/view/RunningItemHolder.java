/*
 * Holder pairing one app with its row view inside a RunningView.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

import com.nd.android.pandahome2.model2.AppInfo;

class RunningItemHolder {
    final RunningView runningView;
	AppInfo item;
    View view;

    RunningItemHolder(RunningView v) {
    	this.runningView = v;
    }
}
