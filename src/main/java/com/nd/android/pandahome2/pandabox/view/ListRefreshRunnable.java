/*
 * Replaces the contents of the category sliding view with a new item list, clearing the adapter
 * before setItems; unlike DataRefreshRunnable it leaves the drawer's menu flags untouched.
 */
package com.nd.android.pandahome2.pandabox.view;

import java.util.List;

class ListRefreshRunnable implements Runnable
{
	private final List items;
	final CategoryRefreshTask owner;
	
    ListRefreshRunnable(final CategoryRefreshTask owner, List items )
    {
    	this.owner = owner;
        this.items = items;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void run()
    {
        owner.categoryView.appsSlidingView.getAdapter().clear();
        owner.categoryView.appsSlidingView.setItems(items);
    }
}
