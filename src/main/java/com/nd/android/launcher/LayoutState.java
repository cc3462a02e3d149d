/*
 * Plain holder for a cell position, span, screen, rank, flags and full/locked state, tied to a
 * SlideshowManager; it has no behavior.
 */
package com.nd.android.launcher;

class LayoutState
{
    int cellX;
    int cellY;
    int flags;
    boolean isFull;
    boolean isLocked;
    final SlideshowManager layout;
    int rank;
    int screen;
    int spanX;
    int spanY;

    LayoutState(SlideshowManager slideshowmanager)
    {
        layout = slideshowmanager;
    }
}
