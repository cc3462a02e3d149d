/*
 * Main-thread handler for the in-progress screen. Each message hides the loading view; 20000
 * redraws the list, and 20001 also updates the empty view and header count and clears the
 * activity's loading flag.
 */
package com.nd.android.softmgr.downloadmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class DownloadingHandler extends Handler {
	final DownloadingActivity activity;

    DownloadingHandler(DownloadingActivity activity){
    	this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so even codes other than 20000 and 20001 hide the loading
		// view.
		activity.loadingLayout.setVisibility(View.GONE);
		
		switch (msg.what) {
		case 20000:
			activity.adapter.notifyDataSetChanged();
			break;
		case 20001:
			// A null or empty list shows the no-downloading view under a "(0)" header. Otherwise the header reads
			// prefix + "(" + count + ")", e.g. "…(3)".
			activity.adapter.notifyDataSetChanged();
			if (activity.items == null || activity.items.size() <= 0) {
	            TextView tv_nodata_main = (TextView) activity.noDataLayout.findViewById(R.id.tv_nodata_main);
	            tv_nodata_main.setText(activity.getText(R.string.common_no_downloading));
	            tv_nodata_main.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	            activity.noDataLayout.setVisibility(View.VISIBLE);
	            activity.downloadingText.setText(activity.getString(R.string.common_on_downloading) + "(0)");
	        } else {	        
	        	String prefix = activity.getString(R.string.common_on_downloading);
	        	StringBuffer message = new StringBuffer();
	        	message.append(prefix).append("(").append(activity.items.size()).append(")");
	        	activity.downloadingText.setText(message.toString());
	        }
			// Only a 20001 message clears the flag; 20000 refreshes leave it as it was.
			activity.loading = false;
			break;
		}
	}
}
