/*
 * Replaces the contents of the category sliding view with a new item list, clearing the adapter
 * before setItems, then sets the drawer's three shared menu flags to true.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.List;

class DataRefreshRunnable implements Runnable
{
	private final List items;
	final CategoryRefreshTask owner;

    DataRefreshRunnable(final CategoryRefreshTask owner, List items ) 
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
		
		PandaBoxDrawer.menuFlagOne = true;
        PandaBoxDrawer.menuFlagTwo = true;
        PandaBoxDrawer.menuFlagThree = true;
	}
	
}
