package com.nd.android.launcher.multitouch.drag;

import android.view.View;

/**
 * Starts a drag of a view; action 0 hides the view while it is dragged.
 */
public interface DragStartListener
{
    void startDrag(View view, DragSource source, Object dragInfo, int dragAction);
}
