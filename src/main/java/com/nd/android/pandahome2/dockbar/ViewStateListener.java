/*
 * Callback pair that reports when a content view is shown or hidden.
 */
package com.nd.android.pandahome2.dockbar;

import android.view.View;

public interface ViewStateListener {

	void onShow(View content);

	void onHide(View content);
}
