package com.nd.android.pandahome2.pandabox.view;

import android.view.View;

class DelayedItemClickRunnable extends WindowFocusTracker implements Runnable
{
    int position;
    View itemView;
    final SlidingView owner;

    DelayedItemClickRunnable(SlidingView slidingView)
    {
	super(slidingView);
	this.owner = slidingView;
    }

    @Override
	public void run()
    {
	if (!owner.delayedActionDisabled) {
	    int clickedPosition = position;
	    if (clickedPosition != -1) {
		if (owner.adapter != null && clickedPosition < owner.adapter.getCount() && isAttachedAndFocused()) {
		    owner.performItemClick(itemView, clickedPosition, owner.adapter.getItemId(clickedPosition));
		    owner.setSelection(-1);
		}

		// The pressed style is removed even when the click itself was skipped.
		if (itemView != null && owner.clickFeedbackEnabled) {
		    owner.removePressedStyle(itemView);
		}
	    }
	}
    }
}
