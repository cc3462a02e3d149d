/*
 * Shows a widget download's progress from the extras of the intent that opened it: name, url, icon
 * id, file size and downloaded size. onCreate fills the name, size text and progress bar once,
 * wires the two buttons to their listeners, and registers DownloadStateReceiver for four download
 * actions. onDestroy unregisters that receiver, so updates arrive only while the activity exists.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

/**
 * 挂件下载进度框，从下载通知打开：显示进度，可取消下载或隐藏
 */
public class WaitForWidgetDownloadDialog extends Activity {
	String appName;
	String downloadUrl;
	int iconId;

	ProgressBar progressBar;
	TextView nameText;
	TextView sizeText;

	private final DownloadStateReceiver receiver = new DownloadStateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_download_wait);
		Intent intent = getIntent();
		appName = intent.getStringExtra("name");
		// -1 when the intent carries no icon id.
		iconId = intent.getIntExtra("iconId", -1);
		downloadUrl = intent.getStringExtra("url");
		long fileSize = intent.getLongExtra("fileSize", 0);
		long downloadSize = intent.getLongExtra("downloadSize", 0);

		nameText = (TextView) findViewById(R.id.widget_download_name);
		sizeText = (TextView) findViewById(R.id.widget_download_size);
		progressBar = (ProgressBar) findViewById(R.id.widget_download_progress);
		nameText.setText(appName);
		sizeText.setText(StringUtils.formatSize(downloadSize, 2) + " / " + StringUtils.formatSize(fileSize, 2));
		// A percent from 0 to 100, computed in long before the cast: 512 of 2048 bytes gives 25. A
		// file size of 0 gives 0 instead of a division by zero.
		progressBar.setProgress(fileSize == 0 ? 0 : (int) (downloadSize * 100 / fileSize));
		// The cancel button gets DownloadClickListener and the hide button gets
		// CancelClickListener, each holding this activity.
		findViewById(R.id.widget_download_cancel).setOnClickListener(new DownloadClickListener(this));
		findViewById(R.id.widget_download_hide).setOnClickListener(new CancelClickListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_MSG_CODE_DOWNLOAD_START");
		filter.addAction("ACTION_MSG_CODE_DOWNLOADING");
		filter.addAction("ACTION_MSG_CODE_DOWNLOAD_SUCCESS");
		filter.addAction("ACTION_MSG_CODE_DOWNLOAD_FAILED");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
