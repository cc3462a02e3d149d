/*
 * Handles the drawer menu's hide-icons item: closes the drawer's menu popup if it is showing, then
 * starts IconHideActivity from the launcher.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.manage.IconHideActivity;

class HideIconsClickListener implements
			android.view.View.OnClickListener {
		final PandaBoxDrawer owner;
		
		HideIconsClickListener(PandaBoxDrawer pandaboxdrawer) {
			owner = pandaboxdrawer;
		}

		@Override
		public void onClick(View view) {
			// menuPopup is created lazily by showMenu, so this null check is needed before
			// touching it.
			if (owner.menuPopup != null && owner.menuPopup.isShowing()) {
				owner.menuPopup.dismiss();
			}
			
			
			Intent intent = new Intent();			
			intent.setClass(owner.launcher, IconHideActivity.class);		
			owner.launcher.startActivity(intent);
		}

	}
