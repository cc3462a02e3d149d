package com.nd.android.launcher.multitouch.drag;

/**
 * Pages the preview when a drag rests at a side edge.
 */
public interface ScrollListener
{
    void scrollLeft();

    void scrollRight();
}
