package com.nd.android.pandahome2.pandabox.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model2.AppOrder;

/**
 * listener for changes of spinner in MoveAppsActivity.
 * @see MoveAppsActivity#onCreate(Bundle)
 */
class MoveAppsSpinnerListener implements AdapterView.OnItemSelectedListener {
	/**
	 * the activity which SpinnerListener is belong to.
	 */
	final MoveAppsActivity activity;
	
	/**
	 * construct a SpinnerListener.
	 * @param activity the activity which SpinnerListener is belong to.
	 * @see MoveAppsActivity#onCreate(Bundle)
	 */
	MoveAppsSpinnerListener(MoveAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// the selected view's tag must be an AppOrder. Its app id becomes the target for
		// confirmation.
		activity.targetCategoryId = ((AppOrder) view.getTag()).getAppId();
	}

	/**
	 * with nothing selected the previous target id is kept.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}
}
