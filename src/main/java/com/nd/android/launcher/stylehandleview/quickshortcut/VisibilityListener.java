/*
 * Same two callbacks as ShowHideListener: one when shown, one when hidden.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

public interface VisibilityListener {

	void onShow();
	void onHide();
}
