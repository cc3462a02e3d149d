/*
 * Shows download progress and starts the download itself. onCreate reads the URL and NAME extras
 * sent by SoftUpdateDialog and sets up the name, progress bar, progress text and stop button. It
 * then starts a DownloadThread that reports to a DownloadProgressHandler and registers the thread
 * with DownloadManager under the URL. The handler and StopDownloadClickListener use that same URL
 * as the key.
 */
package com.nd.android.pandahome2.versionupdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class WaitForDownloadDialog extends Activity {
	/**
	 * Package-private because DownloadProgressHandler and StopDownloadClickListener read url,
	 * fileName, progressBar and progressText directly.
	 */
	String url = null;
	String fileName = null;
	
	private TextView nameView = null;
	ProgressBar progressBar = null;
	TextView progressText = null;
	private TextView tipView = null;
	private Button stopButton = null;	
	/**
	 * Created while the activity is constructed on the main thread, so the download thread's
	 * messages are handled on the UI thread, where views may be changed.
	 */
	private Handler handler = new DownloadProgressHandler(this);
	
	private void initStopButton(){
		stopButton = (Button)findViewById(R.id.stop_download);
		stopButton.setOnClickListener(new StopDownloadClickListener(this));
	}
	
	private void initNameView(){
		nameView = (TextView)findViewById(R.id.download_name);
		nameView.setText(fileName);
	}

	private void initProgressBar(){
		progressBar = (ProgressBar)findViewById(R.id.download_progress_bar);
		progressBar.setProgress(0);
	}
	
	private void initTipViews(){
		tipView = (TextView)findViewById(R.id.download_tip);
		tipView.setTextColor(Color.BLUE);
		progressText = (TextView)findViewById(R.id.download_progress_text);
		progressText.setText("0 / 0");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_waitfor_download);
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		fileName = intent.getStringExtra("NAME");
		initNameView();
		initProgressBar();
		initTipViews();
		initStopButton();
		AppUtil.setupTouchToHideKeyboard(this);
		// Started only after the views exist, because the handler writes to progressBar and
		// progressText as soon as messages arrive.
		DownloadThread dt = new DownloadThread(handler,url,fileName);
		dt.start();
		DownloadManager.getInstance().putThread(url, dt);
	}	
}
