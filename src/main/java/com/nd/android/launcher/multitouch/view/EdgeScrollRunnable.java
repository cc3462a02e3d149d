/*
 * PreviewDragLayer posts this after a delay while a drag rests near a screen edge. When it runs,
 * it asks the layer's scroll listener to page left (direction 0) or right (any other value). It
 * then resets the layer's edge state to 0 so another scroll can be armed.
 */
package com.nd.android.launcher.multitouch.view;

class EdgeScrollRunnable implements Runnable
{
    private int direction;

    final PreviewDragLayer layer;

    EdgeScrollRunnable(PreviewDragLayer layer)
    {
        this.layer = layer;
    }

    void setDirection(int p_direction)
    {
        direction = p_direction;
    }

    @Override
    public void run()
    {
        if (layer.scrollListener != null)
        {
            if (direction == 0)
                layer.scrollListener.scrollLeft();
            else
                layer.scrollListener.scrollRight();
            // The reset happens only when a listener is set; otherwise the state stays at 1.
            layer.edgeScrollState = 0;
        }
    }
}
