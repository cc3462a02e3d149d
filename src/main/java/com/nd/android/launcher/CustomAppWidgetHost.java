/*
 * Widget host that has every hosted widget render inside a LauncherAppWidgetHostView instead of
 * the framework's default host view.
 */
package com.nd.android.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class CustomAppWidgetHost extends AppWidgetHost {

	public CustomAppWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}
	
	/**
	 * AppWidgetHost calls this when it creates each widget's view, and the returned view is the
	 * one the host binds to that widget.
	 */
	@Override 
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new LauncherAppWidgetHostView(context);
	}

}
