package com.nd.android.pandahome2;

/**
 * Marks the home screen for a refresh the next time it is shown.
 */
public class HomeRefresher {

	public static void refresh() {
		PandaSettings.getInstance().markNeedsRefresh();
	}
}
