/*
 * Listens for a package being added and, when that package matches the previewed widget, asks the
 * Launcher held by the preview view to put the real widget in the preview's place.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.launcher.Launcher;

/**
 * 预览的挂件包安装后，用真正的挂件替换预览
 */
class PackageAddedReceiver extends BroadcastReceiver {
	final PandaWidgetPreviewImageView view;

	PackageAddedReceiver(PandaWidgetPreviewImageView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data of a package broadcast is a "package:" URI, whose scheme-specific part is the
		// package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName.equals(view.widgetInfo.getLabel())) {
			// Any failure, such as a launcher that has been collected, is only printed, and the
			// preview stays.
			try {
				((Launcher) view.launcherRef.get()).addWidgetPreview(packageName,
						view.widgetInfo.getPackageName(), view.widgetInfo.configId, view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
