/*
 * Callback that receives a rectangle, which implementations may read or adjust in place.
 */
package com.nd.android.launcher;

import android.graphics.RectF;

public interface RectCallback {
	void applyRect(RectF rectf);
}
