/*
 * Shows a progress screen with a title, a description, a hide button and a cancel button. onCreate
 * binds these views, loads the down_msg1 format into message and starts downloadThread once.
 * updateHandler and the two click listeners receive this activity. The running flag starts true
 * and is cleared only through stopRunning.
 */
package com.nd.android.pandahomepro.skin.online;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class DownloadingActivity extends Activity {
	
	Context context;
	
	TextView titleView;	
	TextView descView;
	String title;	
	String description;
	String message;
  
	boolean running = true;
	
	private Thread downloadThread = new DownloadingThread(this);
	
	Handler updateHandler = new DownloadingHandler(this);
	
	/**
	 * Static so helper classes holding the activity can clear running; nothing else in this class
	 * sets it back to true.
	 */
	static void stopRunning(DownloadingActivity activity) {
		activity.running = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloading);
        context = this;
    	titleView = (TextView)findViewById(R.id.s_title);
    	descView = (TextView)findViewById(R.id.s_desc);
    	Button b1 = (Button)findViewById(R.id.btn_hide);
    	b1.setOnClickListener(new HideClickListener(this));
    	Button b2 = (Button)findViewById(R.id.btn_cancel);
    	b2.setOnClickListener(new CancelClickListener(this));
    	this.message = getString(R.string.down_msg1);
    	// Started only after the views and message are set, since the thread receives this
    	// activity and may read them.
    	downloadThread.start();
	}


}
