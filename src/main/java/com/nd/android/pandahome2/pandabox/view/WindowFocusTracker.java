/*
 * Remembers the sliding view's window attach count, so a later check passes only while the view
 * has window focus and has not been reattached since recordAttachCount.
 */
package com.nd.android.pandahome2.pandabox.view;

class WindowFocusTracker
{
	private int attachCount;
	final SlidingView slidingView;
	
	WindowFocusTracker(SlidingView view)
	{
		this.slidingView = view;
	}
	
	public void recordAttachCount()
	{
		this.attachCount = this.slidingView.getWindowAttachCount();
	}
	
	public boolean isAttachedAndFocused()
	{
		return (this.slidingView.hasWindowFocus() && (this.slidingView.getWindowAttachCount() == this.attachCount));
	}
}
