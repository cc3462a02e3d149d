/*
 * Runs on the activity's handler once AppLoadThread has filled iconItems. It pushes that list into
 * the preview grid, then walks every adapter view. For each cell it enables masking and sets the
 * icon. When a mask has been applied, it also sets the mask, background and overlay bitmaps.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import com.nd.android.launcher.AppInfo;
import com.nd.android.pandahomepro.R;

class ApplyIconsRunnable implements Runnable {

	final AppLoadThread loadThread;

	ApplyIconsRunnable(AppLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	public void run() {
		loadThread.activity.previewGrid.replaceItems(loadThread.activity.iconItems);
		// The first cell gets the focused-application background.
		SmartGroupLayout layout0 = (SmartGroupLayout) loadThread.activity.previewGrid.getAdapter().getView(0, null, loadThread.activity.previewGrid);
		layout0.setBackgroundResource(R.drawable.focused_application_background);
		int count = loadThread.activity.previewGrid.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			SmartGroupLayout layout = (SmartGroupLayout) loadThread.activity.previewGrid.getAdapter().getView(i, null, loadThread.activity.previewGrid);
			MaskImageView imageView = (MaskImageView) layout.findViewById(R.id.image);
			imageView.setMaskEnabled(true);
			// Icons are read from iconItems by the same index as the adapter view, so both must
			// keep the same order.
			imageView.setImageDrawable(((AppInfo) loadThread.activity.iconItems.get(i)).icon);
			// With no applied mask, the three skin bitmaps of each cell are not set here.
			if (loadThread.activity.appliedMask != null) {
				imageView.setMaskBitmap(loadThread.activity.appliedMask);
				imageView.setBackgroundBitmap(loadThread.activity.appliedBackground);
				imageView.setOverlayBitmap(loadThread.activity.appliedForeground);
			}
		}
	}
}
