package com.nd.android.pandahomepro.manage;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.BaseActivity;
import com.nd.android.pandahomepro.R;

public class DownloadingActivity extends BaseActivity {
	
	TextView titleView, descView;
	
	String url, filePath;
	
	private String message;
	
	boolean running = true;
	private Thread loadThread = new DownloadingThread(this);
    
    Handler handler = new DownloadingHandler(this);

	static void stopRunning(DownloadingActivity activity) {
		activity.running = false;
	}

	@Override
	protected final void init() {
		setContentView(R.layout.downloading);
		titleView = (TextView) findViewById(R.id.s_title);
		descView = (TextView) findViewById(R.id.s_desc);
		Button btnHide = (Button) findViewById(R.id.btn_hide);
		btnHide.setOnClickListener(new HideClickListener(this));

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new CancelClickListener(this));

		message = getString(R.string.down_msg1);
		
        loadThread.start();
	}
}
