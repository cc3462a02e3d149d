/*
 * Preview screen for one widget, read from the intent's position and WidgetInfo extras. onCreate
 * binds views, starts PreviewLoaderThread (whose results return through PreviewHandler) and shows
 * the buttons for the widget's state. It also registers RefreshReceiver and PackageChangeReceiver
 * until onDestroy. The package-private fields are the state shared with those helpers, and
 * PreviewClickListener handles every button.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class WidgetPreviewActivity extends Activity {

	/**
	 * Deserialized from the intent; its state is changed here and by the receivers, and other
	 * screens hear of changes through refresh broadcasts.
	 */
	WidgetInfo widgetInfo;

	TextView loadingView;

	ImageView previewImage;

	TextView errorView;

	Button downloadButton;

	Button cancelButton;

	Button installButton;

	Button uninstallButton;

	private Button detailButton;

	Button upgradeButton;

	Context activityContext;

	/**
	 * List position from the intent, or -1 when absent; it is used as the notification id and to
	 * match refresh broadcasts.
	 */
	int position;

	private TextView titleView;

	/**
	 * Written by PreviewLoaderThread off the UI thread and read by PreviewHandler once the message
	 * arrives.
	 */
	Bitmap previewBitmap;

	/**
	 * Created while the activity is constructed on the UI thread, so messages are handled there.
	 */
	Handler handler = new PreviewHandler(this);

	private final BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(
			this);

	private View.OnClickListener clickListener = new PreviewClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.widget_preview);
		position = this.getIntent().getIntExtra("position", -1);
		widgetInfo = (WidgetInfo) this.getIntent().getSerializableExtra(
				"widgetItemInfo");
		AppUtil.setAppContext(this);
		activityContext = this;
		// widgetInfo must be read before bindViews, which shows its title and starts the loader
		// that reads previewUrl.
		bindViews();
		this.registerReceiver(refreshReceiver, new IntentFilter(
				"WIDGET_LIST_REFRESH_ACTION"));
		IntentFilter packageFilter = new IntentFilter(
				"android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
		// Package broadcasts carry a package: URI, so the filter needs this scheme to match, and
		// PackageChangeReceiver reads the name from its scheme-specific part.
		packageFilter.addDataScheme("package");
		this.registerReceiver(packageReceiver, packageFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
		this.unregisterReceiver(packageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.widget_title);
		previewImage = (ImageView) findViewById(R.id.widget_preview_image);
		loadingView = (TextView) findViewById(R.id.widget_preview_loading);
		errorView = (TextView) findViewById(R.id.widget_preview_error);
		downloadButton = (Button) this.findViewById(R.id.btn_download);
		cancelButton = (Button) this.findViewById(R.id.btn_cancel_download);
		uninstallButton = (Button) this.findViewById(R.id.btn_uninstall);
		installButton = (Button) this.findViewById(R.id.btn_install);
		detailButton = (Button) this.findViewById(R.id.btn_detail);
		upgradeButton = (Button) this.findViewById(R.id.btn_upgrade);
		errorView.setOnClickListener(clickListener);
		titleView.setText(widgetInfo.title);
		PreviewLoaderThread loaderThread = new PreviewLoaderThread(this);
		loaderThread.start();
		// updateButtons hides every state button and attaches the listener, and the switch below
		// then shows the ones for the current state.
		updateButtons();
		// state: 0 not downloaded, 1 installed, 2 downloading, 3 downloaded, 4 upgradable
		switch (widgetInfo.state) {
		case 0:
			downloadButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			uninstallButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancelButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			installButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			upgradeButton.setVisibility(View.VISIBLE);
			uninstallButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves only the detail button visible; callers show the state's buttons afterwards, as
	 * bindViews and RefreshReceiver do.
	 */
	final void updateButtons() {
		downloadButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		installButton.setVisibility(View.GONE);
		upgradeButton.setVisibility(View.GONE);
		uninstallButton.setVisibility(View.GONE);
		detailButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		installButton.setOnClickListener(clickListener);
		detailButton.setOnClickListener(clickListener);
		upgradeButton.setOnClickListener(clickListener);
		uninstallButton.setOnClickListener(clickListener);
	}

	/**
	 * Sets downloading (2) before the WidgetInfo goes into the service intent, so the service
	 * already receives state 2; the screen then closes, and progress continues in notifications.
	 */
	final void startDownload() {
		widgetInfo.state = 2;
		Intent serviceIntent = new Intent(WidgetPreviewActivity.this,
				WidgetDownloadService.class);
		serviceIntent.putExtra("position", position);
		serviceIntent.putExtra("widgetItemInfo", widgetInfo);
		startService(serviceIntent);
		Toast.makeText(WidgetPreviewActivity.this,
				R.string.msg_begin_to_download, Toast.LENGTH_SHORT).show();
		finish();
	}

}
