package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.view.View;

/**
 * the click listener for cancelButton.
 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
 */
class AddOrRenameCancelListener implements View.OnClickListener {
	
	/**
	 * the activity which AddOrRenameCancelListener is belong to.
	 */
	final AddOrRenameCategoryActivity activity;
	
	/**
	 * the construct of AddOrRenameCancelListener.
	 * @param activity the activity which AddOrRenameCancelListener is belong to.
	 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
	 */
	AddOrRenameCancelListener(AddOrRenameCategoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * finishes with RESULT_CANCELED and no data intent, so the caller gets a null Intent.
	 */
	@Override
	public void onClick(View v) {
		// return canceled result
		activity.setResult(Activity.RESULT_CANCELED);
		// finish this activity
		activity.finish();
	}
}
