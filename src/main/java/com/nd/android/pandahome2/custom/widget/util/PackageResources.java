package com.nd.android.pandahome2.custom.widget.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The resources of a widget package, read through a context of that package: its xml configs,
 * drawables and layouts, by id or by name.
 */
public class PackageResources {
	private final Context packageContext;

	/**
	 * Throws NameNotFoundException when the package is not installed.
	 */
	public PackageResources(Context context, String packageName) throws PackageManager.NameNotFoundException {
		if (context.getPackageName().equals(packageName)) {
			packageContext = context;
		} else {
			packageContext = context.createPackageContext(packageName,
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		}
	}

	public Context getContext() {
		return packageContext;
	}

	/**
	 * The id of the named resource of the given type ("xml", "layout", "drawable"), 0 if none.
	 */
	public int getIdentifier(String name, String type) {
		return packageContext.getResources().getIdentifier(name, type, packageContext.getPackageName());
	}

	public XmlResourceParser getXml(int id) {
		return packageContext.getResources().getXml(id);
	}

	/**
	 * The id of the named xml resource, 0 if none.
	 */
	public int getXmlResource(String name) {
		return getIdentifier(name, "xml");
	}

	public String getString(int id) {
		return packageContext.getResources().getString(id);
	}

	public Drawable getDrawable(int id) {
		return packageContext.getResources().getDrawable(id);
	}

	/**
	 * Inflates the package's layout with the package's own classes and resources.
	 */
	public View inflate(int layoutId) {
		return LayoutInflater.from(packageContext).inflate(layoutId, null);
	}
}
