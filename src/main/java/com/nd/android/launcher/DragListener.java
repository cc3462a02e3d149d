package com.nd.android.launcher;

import android.view.View;

/**
 * Told when a drag starts and when it ends.
 */
public interface DragListener {

    void onDragStart(View v, DragSource source, Object dragInfo, int dragAction);

    /**
     * Called when a drag finishes.
     */
    void onDragEnd();
}
