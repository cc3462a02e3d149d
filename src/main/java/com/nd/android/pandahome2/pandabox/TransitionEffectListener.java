/*
 * Stores the tapped item's index as the drawer transition setting and closes the dialog, so a
 * single tap both selects and confirms.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.DialogInterface;

import com.nd.android.pandahome2.PandaSettings;

class TransitionEffectListener implements DialogInterface.OnClickListener {
		final TransitionEffectClickListener owner;
		
		TransitionEffectListener(TransitionEffectClickListener listener) {
			owner = listener;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			PandaSettings.getInstance().setBoxTransition(which);
			dialog.dismiss();
		}
		
	}
