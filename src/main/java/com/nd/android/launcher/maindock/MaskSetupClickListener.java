/*
 * Click handler for the empty-mask dialog's positive button: it opens IconMaskManageActivity from
 * the stored launcher so the user can choose a mask.
 */
package com.nd.android.launcher.maindock;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskManageActivity;

class MaskSetupClickListener implements
		android.content.DialogInterface.OnClickListener {
	final MainDockController controller;

	private final Launcher launcher;

	MaskSetupClickListener(MainDockController controller, Launcher launcher1) {
		this.controller = controller;
		launcher = launcher1;
	}

	/**
	 * The dialog and button index are ignored, because in MainDockController this listener is
	 * attached only to the positive button.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		launcher.startActivity(new Intent(launcher,
				IconMaskManageActivity.class));
	}
}
