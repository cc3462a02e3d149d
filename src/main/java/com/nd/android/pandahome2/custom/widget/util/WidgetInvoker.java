package com.nd.android.pandahome2.custom.widget.util;

import android.util.Log;

public final class WidgetInvoker {

	/**
	 * Calls the widget's public onDestory(int) by reflection. Returns false if the method is
	 * missing or throws.
	 */
	public static boolean invokeOnDestroy(Object paramObject, int paramInt) {
		try {
			paramObject.getClass().getMethod("onDestory", new Class[] { Integer.TYPE })
					.invoke(paramObject, new Object[] { Integer.valueOf(paramInt) });
			return true;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return false;
	}

	/**
	 * Calls setHomePackage before onLoad. Each failure is only logged, so the result is always
	 * true.
	 */
	public static boolean initWidget(Object paramObject, int paramInt, String paramString) {
		try {
			paramObject.getClass().getMethod("setHomePackage", new Class[] {String.class})
					.invoke(paramObject, new Object[] {paramString});
		} catch (Exception localException1) {
			Log.w("com.nd.android.pandahome2", "Failed to invoke setHomePackage method in widget" + paramObject.getClass().getName(), localException1);
		}

		try {
			paramObject.getClass().getMethod("onLoad", new Class[] { Integer.TYPE })
					.invoke(paramObject, new Object[] { Integer.valueOf(paramInt) });
		} catch (Exception localException2) {
			Log.w("com.nd.android.pandahome2", "Failed to invoke onLoad method in widget" + paramObject.getClass().getName(), localException2);
		}

		return true;
	}
}
