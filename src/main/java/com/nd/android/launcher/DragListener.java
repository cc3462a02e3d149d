package com.nd.android.launcher;

import android.view.View;

/**
 * Receives drop and drag-end callbacks.
 */
public interface DragListener {

    void onDrop(View v, DragSource source, Object dragInfo, int xOffset);

    /**
     * Called when a drag finishes.
     */
    void onDragEnd();
}
