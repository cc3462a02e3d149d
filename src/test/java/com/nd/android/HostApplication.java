package com.nd.android;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the host starts it for each test: a new process each time, so the singletons that
 * keep the previous test's Application (the widget cache) start empty, as they do on a phone.
 */
public class HostApplication extends com.nd.android.launcher.LauncherApplication {
	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(com.nd.android.pandahome2.custom.widget.preview.WidgetCache.class, "instance", null);
		super.onCreate();
	}
}
