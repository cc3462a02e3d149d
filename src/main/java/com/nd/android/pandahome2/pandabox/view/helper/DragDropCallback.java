/*
 * A drag source that also receives a result object through onResult.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import com.nd.android.launcher.DragSource;

public interface DragDropCallback extends DragSource {
	void onResult(Object info);
}
