package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.view.View;

/**
 * a adapter for click event of cancelButton.
 * @see MoveAppsActivity#onCreate(Bundle)
 */
class MoveAppsCancelListener implements View.OnClickListener {
	/**
	 * the activity which MoveAppsCancelListener is belong to.
	 */
	final MoveAppsActivity activity;
	
	/**
	 * the construct of MoveAppsCancelListener.
	 * @param activity the activity which MoveAppsCancelListener is belong to.
	 * @see MoveAppsActivity#onCreate(Bundle)
	 */
	MoveAppsCancelListener(MoveAppsActivity activity) {
		this.activity = activity;
	}

	/**
	 * finishes with RESULT_CANCELED and no data intent; nothing is moved.
	 */
	@Override
	public void onClick(View v) {
		// return canceled result
		activity.setResult(Activity.RESULT_CANCELED);
		// finish this activity
		activity.finish();
	}
}
