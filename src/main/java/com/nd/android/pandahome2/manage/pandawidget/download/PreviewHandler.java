/*
 * Applies preview load results on the thread the handler was built on, which is the activity's UI
 * thread because it is a field initializer: what 0 shows the bitmap PreviewLoaderThread stored in
 * previewBitmap, and what 1 shows the tappable error text instead.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PreviewHandler extends Handler {

	final WidgetPreviewActivity activity;

	PreviewHandler(WidgetPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.previewImage.setImageBitmap(activity.previewBitmap);
			activity.previewImage.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.GONE);
			break;
		case 1:
			activity.previewImage.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
