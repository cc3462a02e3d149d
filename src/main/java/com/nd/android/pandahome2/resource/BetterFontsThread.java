/*
 * Scans the packages answering a different font intent in the same way as BbaseFontThread. Each
 * package's fonts assets are listed, and every name ending in .ttf, in any letter case, becomes a
 * FontInfo with a loaded Typeface added to the caller's list. A failing package is printed and
 * skipped.
 */
package com.nd.android.pandahome2.resource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;

import java.util.List;

class BetterFontsThread extends Thread {
	BetterFontsThread(PackageManager packageManager, Context context, List fontList) {
		super();
		this.packageManager = packageManager;
		this.context = context;
		this.fontList = fontList;
	}
	@Override
	public void run() {
		Intent intent = new Intent("com.betterandroid.fonts.ACTION_REQUEST_FOR_FONTS");
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
		if (resolveInfoList == null || resolveInfoList.size() <= 0)
			return;
		for (ResolveInfo res : resolveInfoList) {
			String pkg = res.activityInfo.packageName;
			try {
				Context packageContext = context.createPackageContext(pkg,
						Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);

				String[] files = packageContext.getAssets().list("fonts");
				for (String file : files) {
					// A file name without a ".ttf" ending is passed over.
					if (file.regionMatches(true, file.length() - 4, ".ttf", 0, 4)) {
						FontInfo font = new FontInfo();
						font.name = file;
						font.packageName = pkg;
						font.path = "fonts/" + file;
						font.source = "aHome";
						font.typeface = Typeface.createFromAsset(packageContext.getAssets(),
								font.path);
						fontList.add(font);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final PackageManager packageManager;
	private final Context context;
	private final List fontList;
}
