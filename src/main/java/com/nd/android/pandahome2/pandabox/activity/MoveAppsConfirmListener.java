package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * a adapter for click event of confirmButton.
 * @see MoveAppsActivity#onCreate(Bundle)
 */
class MoveAppsConfirmListener implements View.OnClickListener {
	
	/**
	 * the activity which MoveAppsConfirmListener is belong to.
	 */
	final MoveAppsActivity activity;
	
	/**
	 * the context of the activity.
	 */
	private final Context context;
	
	/**
	 * the construct of MoveAppsConfirmListener.
	 * @param activity the activity which MoveAppsConfirmListener is belong to.
	 * @param context the context of the activity which MoveAppsConfirmListener is belong to.
	 * @see MoveAppsActivity#onCreate(Bundle)
	 */
	MoveAppsConfirmListener(MoveAppsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// if no target category has been selected, return the CANCELED result
		if (activity.targetCategoryId == -1) {
			activity.setResult(Activity.RESULT_CANCELED);
			// finish this activity
			activity.finish();
			return;
		}
		
		// get all selected apps		
		ArrayList selectedAppsList = activity.slidingView.updateCurrentPanel();
				
		// check if selected apps exist or not
		if (selectedAppsList != null && selectedAppsList.size() > 0) {			
			Iterator it = selectedAppsList.iterator();
			while (it.hasNext()) {
				// each app is moved on its own call, in list order, on the UI thread.
				LauncherUtils.getAppLoader(context).setAppCategory(context, (AppInfo) it.next(), activity.targetCategoryId);
			}
			Intent intent = new Intent();
			// the result carries both the source and the target category id.
			intent.putExtra("categoryId", activity.categoryId);
			intent.putExtra("targetCategoryId", activity.targetCategoryId);
			activity.setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		// finish this activity
		activity.finish();
	}
}
