package com.nd.android.pandahome2.pandabox;

import android.view.View;

/**
 * The drawer's home button: closes the drawer back to the home screen.
 */
class HomeClickListener implements View.OnClickListener {
	final PandaBoxDrawer owner;

	HomeClickListener(PandaBoxDrawer pandaboxdrawer) {
		owner = pandaboxdrawer;
	}

	@Override
	public void onClick(View view) {
		owner.close(true, 1);
	}

}
