/*
 * Sends button clicks on the pattern screen to the activity: reset clears the stored pattern and
 * refreshes, complete saves the points selected on the grid, and finish-demo restores the launch
 * status, stops the grid's demo and refreshes.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.nd.android.pandahomepro.R;

import java.util.List;

class GraphicGridClickListener implements OnClickListener {

	final AppEncryptGraphicGridActivtiy activity;

	GraphicGridClickListener(AppEncryptGraphicGridActivtiy activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch(view.getId()) {
		default:
			break;
		case R.id.btn_reset:
			this.activity.pattern = null;
			this.activity.updateUi();
			break;
		case R.id.btn_complete:
			List selectedPoints = this.activity.gridView.getSelectedPoints();
			this.activity.saveConfig(selectedPoints);
			break;
		case R.id.btn_finish_demo:
			this.activity.status = this.activity.launchStatus;
			this.activity.gridView.stopDemo();
			this.activity.updateUi();
		}
	}
}
