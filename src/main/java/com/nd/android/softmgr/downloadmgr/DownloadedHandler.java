/*
 * Main-thread handler for the finished-downloads screen. Every message first hides the loading
 * view; code 20000 then redraws the list, and 20001 also switches between the empty view and the
 * list with its count.
 */
package com.nd.android.softmgr.downloadmgr;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class DownloadedHandler extends Handler {
	final DownloadedActivity activity;

    DownloadedHandler(DownloadedActivity activity){
    	this.activity = activity;
    }
    
	 @Override
     public void handleMessage(Message msg) {
		activity.loadingLayout.setVisibility(View.GONE);
		
		switch(msg.what){
		case 20000:
			activity.adapter.notifyDataSetChanged();
			break;
		case 20001:
			// A null or empty list shows the no-downloaded text, with its compound drawables
			// cleared.
			if (activity.downloadedItems == null || activity.downloadedItems.size() <= 0) {
	            TextView tv_nodata_main = (TextView) activity.noDataLayout.findViewById(R.id.tv_nodata_main);
	            tv_nodata_main.setText(activity.getText(R.string.common_no_downloaded_data));
	            tv_nodata_main.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	            activity.noDataLayout.setVisibility(View.VISIBLE);
	        } else {	        
	        	activity.adapter.notifyDataSetChanged();
	        	activity.noDataLayout.setVisibility(View.GONE);
	        	// The header reads prefix + ":" + count, so three items give the prefix followed
	        	// by ":3".
	        	String prefix = activity.getString(R.string.common_has_download);
	        	StringBuffer message = new StringBuffer();
	        	message.append(prefix).append(":").append(activity.downloadedItems.size());
	        	activity.downloadingText.setText(message.toString());
	        }
			break;
		}
	 }
}
