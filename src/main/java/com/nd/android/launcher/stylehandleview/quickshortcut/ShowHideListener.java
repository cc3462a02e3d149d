/*
 * Callback pair announcing that something was shown or hidden.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

public interface ShowHideListener {

	void onShow();
	void onHide();
}
