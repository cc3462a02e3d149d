package com.nd.android.launcher;

import android.view.View;

/**
 * Notified when a view is shown or hidden.
 */
public interface VisibilityListener {
	void onVisibilityChanged(View view, boolean visible);
}
