/*
 * Ends a share attempt on the detail screen. It always dismisses the activity's progress dialog
 * first, then turns the message's what code into a toast.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ShareResultHandler extends Handler {
	final ThemeShopThemeDetailActivity activity;
	
	ShareResultHandler(ThemeShopThemeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		
		// 200 shows the success text, 400 the limited text and -10000 the network error text;
		// every other value falls through to the failure text.
		if (msg.what == 200) {
			Toast.makeText(activity.context, activity.getString(R.string.weibo_send_success),
					Toast.LENGTH_SHORT).show();
		} else if (msg.what == 400) {
			Toast.makeText(activity.context, activity.getString(R.string.weibo_send_limited),
					Toast.LENGTH_SHORT).show();
		} else if(msg.what == -10000) {	
			Toast.makeText(activity.context, activity.getString(R.string.todayhot_network_error), 
					Toast.LENGTH_SHORT).show();
		} else {
    		Toast.makeText(activity.context, activity.getString(R.string.weibo_send_failed),
        			Toast.LENGTH_SHORT).show();
    	}
	}
}
