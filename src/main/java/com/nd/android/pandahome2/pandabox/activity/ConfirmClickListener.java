/*
 * Confirms the add-apps screen. Each app selected in the sliding view is assigned to the
 * activity's categoryId through the app loader. The activity then finishes with RESULT_OK plus the
 * source and target category ids, or with RESULT_CANCELED when nothing was chosen.
 */
package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;

import java.util.ArrayList;

class ConfirmClickListener implements View.OnClickListener {
	final AddAppsActivity owner;
    private final Context context;

	ConfirmClickListener(AddAppsActivity owner, Context context) {
		this.owner = owner;
    	this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A categoryId of -1 means there is no target category, so nothing is changed.
		if(owner.categoryId == -1) {
			owner.setResult(Activity.RESULT_CANCELED);
			owner.finish();
			return;
		}
		// This is the sliding view's live selection list; a null or empty list leads to
		// RESULT_CANCELED.
		ArrayList<AppInfo> selectedItems = owner.slidingView.updateCurrentPanel();
		if(selectedItems != null && selectedItems.size() > 0) {
			for(AppInfo item : selectedItems) {
				LauncherUtils.getAppLoader(context).setAppCategory(context, item, owner.categoryId);
			}
			
			Intent intent = new Intent();
			intent.putExtra("categoryId", owner.lastState); // 源快捷分类ID
			intent.putExtra("targetCategoryId", owner.categoryId);	// 目标快捷分类ID
			owner.setResult(Activity.RESULT_OK, intent);
		}
		else {
			owner.setResult(Activity.RESULT_CANCELED);
		}
		owner.finish();
	}
}
