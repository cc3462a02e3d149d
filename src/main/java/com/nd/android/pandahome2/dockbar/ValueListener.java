package com.nd.android.pandahome2.dockbar;

/**
 * Callback when view can output a value with an integer.
 *
 */
public interface ValueListener
{
	/**
	 * Receives the new integer each time the value changes.
	 */
	public void onValueChanged( int newValue );
}
