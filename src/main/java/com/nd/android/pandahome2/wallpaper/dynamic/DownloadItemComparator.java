/*
 * Orders wallpaper download entries by their numeric state, ascending, so downloading (0) comes
 * before downloaded (1), installed (2) and failed (3).
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import java.util.Comparator;

class DownloadItemComparator implements Comparator {

	final DynamicWallpaperDownloadedActivity activity;

	DownloadItemComparator(final DynamicWallpaperDownloadedActivity activity) {
		this.activity = activity;
	}

	public int compareItems(final WallpaperInfo2 item1, final WallpaperInfo2 item2) {
		// States are small ints, so subtraction gives the sign without overflow; equal states
		// compare as 0.
		return (item1.getState() - item2.getState());
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return compareItems((WallpaperInfo2) o1, (WallpaperInfo2) o2);
	}
}
