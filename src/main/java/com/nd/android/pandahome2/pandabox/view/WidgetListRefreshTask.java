package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;

import java.util.Collections;

class WidgetListRefreshTask implements Runnable
{
    final AllPandaWidgetView owner;

    WidgetListRefreshTask(AllPandaWidgetView widgetView)
    {
	this.owner = widgetView;
    }

    @Override
	public void run()
    {
	// Locks on this task object, so it serializes only concurrent runs of this instance.
	synchronized (this) {
	    owner.widgets.clear();

	    AppWidgetInfo viewInfo = owner.buildClockCategory(owner.context);
	    if ((viewInfo.items.size()) > 4) {
		owner.widgets.add(viewInfo);
	    } else {
		// 森林的widget打散开来
		owner.widgets.addAll(viewInfo.items);
	    }

	    owner.widgets.addAll(owner.collectWidgets(owner.context));

	    AppItemComparator itemComparator = new AppItemComparator();
	    Collections.sort(owner.widgets, itemComparator);

	    owner.handler.post(new SlidingViewRefreshRunnable(this));
	}
    }
}
