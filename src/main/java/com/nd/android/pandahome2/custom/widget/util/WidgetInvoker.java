/*
 * Drives widget lifecycle methods by reflection, so widget objects of any class can be called
 * without a shared interface. getMethod finds only public methods with exactly the parameter types
 * given.
 */
package com.nd.android.pandahome2.custom.widget.util;

import android.util.Log;

public final class WidgetInvoker {

	public static boolean invokeOnDestroy(Object widget, int appWidgetId) {
		try {
			// Looks up onDestory(int) by that exact name; any lookup or invocation failure is
			// printed and returned as false.
			widget.getClass().getMethod("onDestory", new Class[] { Integer.TYPE })
					.invoke(widget, new Object[] { Integer.valueOf(appWidgetId) });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean initWidget(Object widget, int appWidgetId, String homePackage) {
		try {
			widget.getClass().getMethod("setHomePackage", new Class[] {String.class})
					.invoke(widget, new Object[] {homePackage});
		} catch (Exception e) {
			Log.w("com.nd.android.pandahome2", "Failed to invoke setHomePackage method in widget" + widget.getClass().getName(), e);
		}

		try {
			widget.getClass().getMethod("onLoad", new Class[] { Integer.TYPE })
					.invoke(widget, new Object[] { Integer.valueOf(appWidgetId) });
		} catch (Exception e) {
			Log.w("com.nd.android.pandahome2", "Failed to invoke onLoad method in widget" + widget.getClass().getName(), e);
		}

		// Returns true even if both calls failed, because each failure is only logged; onLoad
		// still runs when setHomePackage failed.
		return true;
	}
}
