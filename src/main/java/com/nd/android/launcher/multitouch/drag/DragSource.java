package com.nd.android.launcher.multitouch.drag;

import android.view.View;

/**
 * Where a drag on the screen preview starts. It is told the target (null when none) and whether
 * the target took the item.
 */
public interface DragSource
{
    void onDropCompleted(View target, boolean success);
}
