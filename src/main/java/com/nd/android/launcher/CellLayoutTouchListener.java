/*
 * Records the position of each move and up event in the cell layout's touchTracker.
 */
package com.nd.android.launcher;

import android.view.MotionEvent;
import android.view.View;

class CellLayoutTouchListener implements View.OnTouchListener
{
	final CellLayout layout;

	CellLayoutTouchListener(CellLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			layout.touchTracker.addPoint(event.getX(), event.getY());
		}
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
