/*
 * Supplies icon drawables and icon-pack listings. loadIcon decodes through DrawableLoader in mode
 * 0 and normalizes the result. listIconPackages makes one IconGroup per activity answering the
 * icon-pack intent, and listIconFiles fills a chosen group with the .png asset paths from its
 * icons folder.
 */
package com.nd.android.pandahome2.resource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.fileselector.IconGroup;

import java.util.ArrayList;
import java.util.List;

public class IconLoader {

	public static Drawable loadIcon(Context context, String iconKey) {
		Drawable drawable = DrawableLoader.loadDrawableScaled(context, iconKey,
				0);

		if (drawable != null) {
			drawable = IconUtilities.normalizeDrawable(drawable, context);
		}

		return drawable;
	}

	public static List listIconPackages(Context context) {
		List list = new ArrayList();

		PackageManager pm = context.getPackageManager();
		Intent widgetIntent = new Intent("com.betterandroid.launcher2.icons");

		List<ResolveInfo> availableWidgets = pm.queryIntentActivities(
				widgetIntent, 0);

		// When no activities match, the empty list is returned.
		if (availableWidgets == null || availableWidgets.size() <= 0) {
			return list;
		}

		for (ResolveInfo rinfo : availableWidgets) {
			String pkg = rinfo.activityInfo.packageName;
			try {
				IconGroup group = new IconGroup();
				group.title = "" + rinfo.loadLabel(pm);
				group.packageName = pkg;
				group.summary = "OpenHome";
				list.add(group);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * Entries are cleared first, so a package that cannot be opened leaves the group empty. The
	 * returned list is the group's own, holding paths such as icons/a.png for names ending in .png
	 * in any letter case.
	 */
	public static List listIconFiles(Context context, IconGroup group) {
		group.entries.clear();

		try {
			Context packageContext = context.createPackageContext(
					group.packageName, Context.CONTEXT_IGNORE_SECURITY
							| Context.CONTEXT_INCLUDE_CODE);

			String[] files = packageContext.getAssets().list("icons");
			for (String file : files) {
				// A name without '.' is skipped so that the scan continues for the rest of the
				// package.
				if (file.lastIndexOf(".") >= 0 && ".png".equalsIgnoreCase(file.substring(file.lastIndexOf(".")))) {
					group.entries.add("icons/" + file);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return group.entries;
	}
}
