/*
 * Scans other installed packages for TrueType fonts. It queries the activities answering a
 * font-provider intent, opens each package's context and lists its fonts asset folder. Each name
 * ending in .ttf, in any letter case, becomes a FontInfo with a loaded Typeface added to the
 * caller's list, which FontLoader reads after joining the thread. A failure in one package is
 * printed, and the next package is scanned.
 */
package com.nd.android.pandahome2.resource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;

import java.util.List;

class BbaseFontThread extends Thread {
	BbaseFontThread(PackageManager packageManager, Context context, List fontList) {
		super();
		this.packageManager = packageManager;
		this.context = context;
		this.fontList = fontList;
	}
	@Override
	public void run() {
		Intent intent = new Intent("mobi.bbase.ahome.FONT_PROVIDER");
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
					// A file name without '.' is not a font and is passed over.
					if (file.lastIndexOf(".") >= 0 && ".ttf".equalsIgnoreCase(file.substring(file.lastIndexOf(".")))) {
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
