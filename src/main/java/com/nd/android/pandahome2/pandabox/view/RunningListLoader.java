package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class RunningListLoader implements Runnable
{
    final RunningView owner;

    RunningListLoader(RunningView runningView)
    {
	this.owner = runningView;
    }

    @Override
	public void run()
    {
	List apps = owner.loadRunningApps();
	boolean taskCountZero = PandaBoxDrawer.persistTaskCount == 0;
	owner.handler.post(new ListSetRunnable(this, apps));

	if (taskCountZero) {
	    return;
	}
	// 完全加载列表
	for (AppInfo app : new ArrayList<AppInfo>(apps)) {
	    while (!PandaBoxDrawer.menuFlagTwo) {
		try {
		    // The unit is microseconds, so each poll waits 500 µs. Any exception is ignored and
		    // polling continues.
		    TimeUnit.MICROSECONDS.sleep(500L);
		} catch (Exception e) {
		    // do nothing
		}
	    }

	    if (!app.isEnabled(owner.context)) {
		app.loadIcon(owner.context);
	    }
	}

	owner.handler.post(new ListLoadedRunnable(this, apps));
    }
}
