/*
 * Background job that walks the uninstall activity's soft list. It gets each package's icon from
 * the PackageManager and stores it on the item as a Bitmap, using the activity's default icon when
 * the lookup fails.
 */
package com.nd.android.softmgr.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.util.BitmapUtils;

class IconLoadRunnable implements Runnable {

	final SoftMgrUninstallActivity activity;
	
	IconLoadRunnable(SoftMgrUninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PackageManager pm = activity.getPackageManager();

		for (int i = 0; i < activity.softList.size(); i++) {
			SoftItem item = activity.softList.get(i);
			Drawable iconDrawable = null;
			// A package removed after the list was built throws NameNotFoundException, so the
			// drawable stays null and the default icon is stored.
			try {
				iconDrawable = pm.getApplicationIcon(item.getPackageName());
			} catch (PackageManager.NameNotFoundException e) {}
			item.setIcon(iconDrawable == null ? activity.defaultIcon
					: toBitmap(iconDrawable));
			
			// The size test holds once, after the last item, so message 10000 goes out only when
			// every icon is set; the size is re-read on each pass.
			if (i + 1 == 0 || i == activity.softList.size() - 1) {
				activity.sendMessage(10000);
			}
		}
	}

	/** A bitmap icon as it is; any other drawable (adaptive, vector) drawn into a bitmap. */
	static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return BitmapUtils.drawableToBitmap(drawable);
	}

}
