package com.nd.android.launcher.multitouch.drag;

/**
 * A view of the screen preview that takes drops. Enter and over also get the last target the
 * drag was over; exit gets the target being entered (null over empty space).
 */
public interface DropTarget
{
    void onDragEnter(DragSource source, DropTarget lastTarget, int x, int y, int xOffset, int yOffset,
            Object dragInfo);

    void onDragOver(DragSource source, DropTarget lastTarget, int x, int y, int xOffset, int yOffset,
            Object dragInfo);

    void onDragExit(DragSource source, DropTarget nextTarget, int x, int y, int xOffset, int yOffset,
            Object dragInfo);

    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /** The drop landed here but acceptDrop refused it. */
    void onDropRejected();
}
