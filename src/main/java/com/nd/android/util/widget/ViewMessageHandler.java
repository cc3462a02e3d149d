/*
 * Hides the progress view when a message carries that same view object as obj.
 */
package com.nd.android.util.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if ((View) msg.obj == ProgressDialogHelper.progressView) {
			ProgressDialogHelper.hideProgress();
		}
	}

}
