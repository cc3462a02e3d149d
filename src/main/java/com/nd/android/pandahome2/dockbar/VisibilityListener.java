package com.nd.android.pandahome2.dockbar;

/**
 * Callback listener notified when something is shown or hidden.
 *
 */
public interface VisibilityListener
{
    /**
     * Called when the watched item is shown. onHidden is the counterpart for hiding.
     */
    public void onShown();

    public void onHidden();
}
