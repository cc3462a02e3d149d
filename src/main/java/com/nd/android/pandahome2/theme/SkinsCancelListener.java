/*
 * When the dialog is cancelled, dismisses it and then finishes the skins assembly activity, so
 * backing out of the dialog leaves that screen too.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

class SkinsCancelListener implements DialogInterface.OnCancelListener{

	final SkinsAssembleActivity activity;
	SkinsCancelListener( SkinsAssembleActivity A )
	{
		activity = A;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}

}
