package com.nd.android.launcher.multitouch.drag;

import android.view.View;

/**
 * Told when a preview drag starts and when it ends.
 */
public interface DragListener
{
    void onDragStart(View view, DragSource source, Object dragInfo, int dragAction);

    void onDragEnd();
}
