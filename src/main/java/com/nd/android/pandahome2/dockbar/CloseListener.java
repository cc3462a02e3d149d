package com.nd.android.pandahome2.dockbar;

/**
 * side is the Slider's side value, as passed to its constructor.
 */
public interface CloseListener {

    /**
     * Invoked when the slider on the given side finishes closing.
     */
    void onClose(int side);
}
