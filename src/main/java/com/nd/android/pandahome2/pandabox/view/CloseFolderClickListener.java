package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

class CloseFolderClickListener implements View.OnClickListener
{
    final AllPandaWidgetView owner;

    CloseFolderClickListener(AllPandaWidgetView widgetView)
    {
	this.owner = widgetView;
    }

    @Override
	public void onClick(View clickedView)
    {
	// Only the category bar returns to the full widget list.
	if (clickedView == owner.categoryBar) {
	    owner.showAllWidgets();
	}
    }
}
