/*
 * Resolves fonts by key and collects installed ones. loadTypeface treats a key without '@' as a
 * system family name and pkg@path as an asset of that package, returning null for any other shape
 * or any exception. loadAllFonts runs both scanning threads on one list and returns it after
 * joining them.
 */
package com.nd.android.pandahome2.resource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class FontLoader {

	public static Typeface loadTypeface(Context context, String fontKey) {
		try {
			String[] arr = fontKey.split("@");

			if (arr.length == 1) {
				return Typeface.create(fontKey, Typeface.NORMAL);
			} else if (arr.length == 2) {
				String pkgName = arr[0];
				String realPath = arr[1];
				Context remoteContext = context.createPackageContext(pkgName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
				return Typeface.createFromAsset(remoteContext.getAssets(),
						realPath);
			}
		} catch (Exception e) {
		}

		return null;
	}

	public static List loadAllFonts(Context context) {
		List fontList = new ArrayList();
		PackageManager packageManager = context.getPackageManager();

		Thread bbaseThread = new BbaseFontThread(packageManager, context,
				fontList);
		Thread betterThread = new BetterFontsThread(packageManager, context,
				fontList);

		bbaseThread.start();
		betterThread.start();
		try {
			bbaseThread.join();
			betterThread.join();
		} catch (InterruptedException e) {
			// An interrupt while waiting returns the list as it has been filled so far.
			e.printStackTrace();
		}

		return fontList;
	}
}
