/*
 * Picks a preview layout for one widget and passes the resulting view to a WidgetAddTask on a new
 * thread. WidgetCache looks the layout up by the widget's spanX and spanY. A result of -1 falls
 * back to widgetInfo.defaultIndex.
 */
package com.nd.android.launcher;

import android.view.View;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.preview.WidgetPreviewInfo;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;

class WidgetPreviewTask implements Runnable {
	final WidgetLoaderRunnable owner;

	private final PackageResources dragHelper;
	private final AppWidgetInfo widgetInfo;
	private final WidgetPreviewInfo previewHolder;
	private final int position;

	WidgetPreviewTask(WidgetLoaderRunnable loader,
			PackageResources dragHelper, AppWidgetInfo widgetInfo,
			WidgetPreviewInfo previewHolder, int pos) {
		owner = loader;
		this.dragHelper = dragHelper;
		this.widgetInfo = widgetInfo;
		this.previewHolder = previewHolder;
		position = pos;
	}

	@Override
	public void run() {
		WidgetCache cache = WidgetCache.getInstance(owner.launcher.launcherContext);
		int layoutId = cache.findLayoutId(
				owner.launcher.launcherContext, dragHelper,
				widgetInfo.spanX,
				widgetInfo.spanY);

		// For example, a 2x2 widget with no cached match gets -1, and defaultIndex is used.
		if (layoutId == -1) {
			layoutId = widgetInfo.defaultIndex;
		}
		
		View view = dragHelper.getView(layoutId);

		// If getView returns null, no add task starts and that position gets no preview.
		if (view != null) {
			// position is passed on so the add task knows which slot the view belongs to.
			new Thread(new WidgetAddTask(this, widgetInfo, previewHolder,
					view, position)).start();
		}
	}
}
