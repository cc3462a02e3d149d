package com.nd.android.launcher;

/**
 * Pages the view under a drag that rests at the left or right edge.
 */
public interface FolderCallback
{
	void scrollLeft();
	void scrollRight();
}
