/*
 * Replaces the apps in the owning category view's sliding view: the adapter is emptied first, then
 * the captured item list is set.
 */
package com.nd.android.pandahome2.pandabox.view;

import java.util.List;

class AdapterClearAndFillTask implements Runnable {
    final CategoryLoadTask owner;
    private final List items;

    AdapterClearAndFillTask(CategoryLoadTask categoryLoadTask, List list) {
        owner = categoryLoadTask;
        items = list;
    }

    @Override
	public void run()
    {
	owner.categoryView.appsSlidingView.getAdapter().clear();
	owner.categoryView.appsSlidingView.setItems(items);
    }
}
