package com.nd.android.launcher;

import android.view.View;

/**
 * Where a drag starts. After the drop it is told the target view (null when cancelled) and
 * whether the target took the item.
 */
public interface DragSource {
	void onVisibilityChanged(View view, boolean visible);
}
