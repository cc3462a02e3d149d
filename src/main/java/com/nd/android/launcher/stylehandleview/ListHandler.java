package com.nd.android.launcher.stylehandleview;

/**
 * Told when the guide pages are flung past the last page.
 */
public interface ListHandler {
	public void onScrollPastLast();
}
