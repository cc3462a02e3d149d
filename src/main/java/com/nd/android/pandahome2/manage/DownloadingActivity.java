package com.nd.android.pandahome2.manage;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahome2.BaseActivity;
import com.nd.android.pandahomepro.R;

/**
 * Progress screen of a theme download: shows the title and id of the download, refreshed once a
 * second by DownloadingProgressThread. Hide closes the screen; cancel also stops DownloadService.
 */
public class DownloadingActivity extends BaseActivity {
	
	TextView titleView, idView;
	
	String pendingTitle, pendingId;
	
	boolean running = true;
	private Thread loadThread = new DownloadingProgressThread(this);
    
    Handler uiHandler = new DownloadingProgressHandler(this);

	@Override
	protected final void setupViews(Bundle savedInstanceState) {
		setContentView(R.layout.downloading);
		titleView = (TextView) findViewById(R.id.s_title);
		idView = (TextView) findViewById(R.id.s_desc);
		Button btnHide = (Button) findViewById(R.id.btn_hide);
		btnHide.setOnClickListener(new DownloadingCancelListener(this));

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new DownloadingStopListener(this));

		pendingTitle = getIntent().getStringExtra("title");
		pendingId = getIntent().getStringExtra("id");
		
        loadThread.start();
	}
}
