/*
 * Attaches the local theme adapter to the grid, starts a thumbnail task, and then hides the wait
 * layout.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

class ThemeDownloadUiRunnable implements Runnable {
	final ThemeShopDownloadActivity activity;
	private final LocalThemeAdapter adapter;

	ThemeDownloadUiRunnable(final ThemeShopDownloadActivity activity,
			final LocalThemeAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	public void run() {
		activity.assetGrid.setAdapter(adapter);
		// The adapter has to be set first, because ThumbnailDownloadTask casts the grid's adapter
		// to LocalThemeAdapter when it finishes.
		new ThumbnailDownloadTask(activity).execute();
		activity.waitLayout.setVisibility(View.GONE);
	}
}
