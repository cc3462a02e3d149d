/*
 * Reports a network failure on SkinOnlineListActivity by hiding the wait layout and showing a
 * toast.
 */
package com.nd.android.pandahome2.skin.online;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class NetworkErrorRunnable implements Runnable {
	final SkinOnlineListActivity activity;
	
	NetworkErrorRunnable(SkinOnlineListActivity activity) {
		this.activity = activity;
	}

    public void run() {
        // The layout is set to INVISIBLE rather than GONE, so it still takes up its space.
        activity.waitLayout.setVisibility(android.view.View.INVISIBLE);
        String txt = this.activity.resources.getString(R.string.txt_network_problem);
        Toast.makeText(this.activity.context, txt,
                2000).show();
    }
}
