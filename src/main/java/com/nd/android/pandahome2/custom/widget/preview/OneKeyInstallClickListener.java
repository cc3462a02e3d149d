/*
 * Confirm handler of the one-key lock screen dialog. It passes the launcher and the asset name
 * OneKeyOffScreen.apk to AppUtil.copyAssetToFile.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.DialogInterface;

import com.nd.android.launcher.Launcher;
import com.nd.android.util.AppUtil;

class OneKeyInstallClickListener implements DialogInterface.OnClickListener{

	private final Launcher launcher;
	final PandaWidgetPreviewImageView view;

	OneKeyInstallClickListener(PandaWidgetPreviewImageView view,
			Launcher launcher) {
		this.view =view;
		this.launcher= launcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppUtil.copyAssetToFile(launcher, "OneKeyOffScreen.apk");
	}
}
