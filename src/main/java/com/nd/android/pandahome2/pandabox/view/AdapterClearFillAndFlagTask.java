package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.List;

class AdapterClearFillAndFlagTask implements Runnable
{
    final CategoryLoadTask owner;
    private final List items;

    AdapterClearFillAndFlagTask(CategoryLoadTask categoryLoadTask, List list)
    {
	this.owner = categoryLoadTask;
	this.items = list;
    }

    @Override
	public void run()
    {
	owner.categoryView.appsSlidingView.getAdapter().clear();
	owner.categoryView.appsSlidingView.setItems(items);
	// These flags are set only after setItems returns, so code polling them sees them once the new
	// list is in place.
	PandaBoxDrawer.menuFlagOne = true;
	PandaBoxDrawer.menuFlagTwo = true;
	PandaBoxDrawer.menuFlagThree = true;
    }
}
