package com.nd.android.pandahome2.manage.paypal;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

/**
 * Shows the loaded theme (message 0): title, summary and its preview in the gallery, whose tap
 * starts the payment. Message 1 (nothing loaded) tells the user and closes the screen.
 */
class PaypalHandler extends Handler {
	final ThemePaypalActivity activity;

	PaypalHandler(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.waitPanel.setVisibility(View.GONE);
		if (msg.what != 0) {
			Toast.makeText(activity, R.string.PayPal_PAY_FAIL, Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}
		activity.titleView.setText(activity.paymentInfo.getName());
		activity.introView.setText(activity.paymentInfo.getTitle());
		activity.gallery.setAdapter(new PreviewAdapter(activity, activity.paymentInfo.getSummary()));
	}
}
