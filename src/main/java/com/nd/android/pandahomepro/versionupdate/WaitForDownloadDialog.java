/*
 * Shows progress for a single download and starts it. onCreate reads the "URL" and "NAME" extras
 * that SoftUpdateDialog supplies and sets the views to a zero starting state. It then starts a
 * DownloadThread that reports to downloadHandler and registers that thread with the shared
 * DownloadManager under its URL.
 */
package com.nd.android.pandahomepro.versionupdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.download.DownloadManager;
import com.nd.android.util.ActivityHelper;

public class WaitForDownloadDialog extends Activity {

	String downloadUrl = null;

	String fileName = null;

	private TextView nameView = null;

	ProgressBar progressBar = null;

	TextView progressText = null;

	private TextView tipView = null;

	private Button stopButton = null;

	/**
	 * Built with this activity at construction, before onCreate, and handed to the download thread
	 * as its callback target.
	 */
	private Handler downloadHandler = new DownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_waitfor_download);
		Intent intent = getIntent();
		downloadUrl = intent.getStringExtra("URL");
		fileName = intent.getStringExtra("NAME");

		nameView = (TextView) findViewById(R.id.download_name);
		nameView.setText(fileName);

		progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
		progressBar.setProgress(0);

		tipView = (TextView) findViewById(R.id.download_tip);
		tipView.setTextColor(Color.BLUE);

		progressText = (TextView) findViewById(R.id.download_progress_text);
		// Starting counter text, in "current / total" form, shown before any progress arrives.
		progressText.setText("0 / 0");

		stopButton = (Button) findViewById(R.id.stop_download);
		stopButton.setOnClickListener(new StopDownloadListener(this));
		ActivityHelper.register(this);
		DownloadThread downloadThread = new DownloadThread(downloadHandler,
				downloadUrl, fileName);
		downloadThread.start(); // 启动线程
		// Registered after start(), keyed by the same URL the thread downloads.
		DownloadManager.getInstance().addTask(downloadUrl, downloadThread);// 将当前的线程加入到管理类中去.
	}
}
