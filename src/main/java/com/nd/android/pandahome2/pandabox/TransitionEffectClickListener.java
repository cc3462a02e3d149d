/*
 * Handles the drawer menu's transition-effect item. It dismisses the menu if it is showing, then
 * shows a single-choice dialog of transition effects.
 */
package com.nd.android.pandahome2.pandabox;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahomepro.R;

class TransitionEffectClickListener implements
			android.view.View.OnClickListener {
		final PandaBoxDrawer owner;
		
		TransitionEffectClickListener(PandaBoxDrawer pandaboxdrawer) {
			owner = pandaboxdrawer;
		}

		@Override
		public void onClick(View view) {
			if (owner.menuPopup != null && owner.menuPopup.isShowing()) {
				owner.menuPopup.dismiss();
			}
			
			// The saved box transition setting is used as the checked index into the
			// pandabox_transition_eff array, and TransitionEffectListener stores the new choice.
			new AlertDialog.Builder(owner.launcher).setTitle(R.string.pandabox_transition_eff_setting_name)
				.setSingleChoiceItems(R.array.pandabox_transition_eff, PandaSettings.getInstance().getBoxTransitionSetting(), new TransitionEffectListener(this)).show();
		}
		
	}
