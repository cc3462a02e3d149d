package com.nd.android.pandahome2.pandabox.view;

import java.util.List;

class ListSetRunnable implements Runnable
{
    final RunningListLoader owner;
    private final List items;

    ListSetRunnable(RunningListLoader runningListLoader, List list)
    {
	this.owner = runningListLoader;
	this.items = list;
    }

    @Override
	public void run()
    {
	// First, fast pass: shows the list before the icons are fully loaded.
	owner.owner.appsView.setItems(items);
    }
}
