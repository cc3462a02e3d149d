/*
 * Single click handler for the preview screen's buttons and its error text, dispatching on view
 * id. It acts on the shared WidgetPreviewActivity fields. It starts downloads through
 * startDownload, retries the preview on a new PreviewLoaderThread, and installs or uninstalls
 * through AppUtil.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.AlertDialog;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.File;

class PreviewClickListener implements View.OnClickListener {

	final WidgetPreviewActivity activity;

	PreviewClickListener(WidgetPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		File apkFile;
		switch (v.getId()) {
		case R.id.btn_download:
			apkFile = new File("/sdcard/PandaHome2/Widgets/"
					+ activity.widgetInfo.title + ".apk");
			// Downloads at once only when the package is not installed and no APK named after the
			// widget's title is saved; otherwise it asks first.
			if (!AppUtil.isPackageInstalled(activity.activityContext,
					activity.widgetInfo.packageName)
					&& !apkFile.exists()) {					
				activity.startDownload();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity.activityContext)
						.setTitle(R.string.widget_download_tip_title)
						.setPositiveButton(R.string.common_button_confirm,
								new ConfirmDialogListener(this))
						.setNegativeButton(R.string.common_button_cancell,
								new CancelDialogListener(this));
				// The install choice appears only when the saved APK exists, so an installed
				// widget with no file gets just confirm and cancel.
				if (apkFile.exists()) {
					builder.setNeutralButton(R.string.common_button_install,
							new InstallClickListener(this, apkFile));
				}
				builder.create().show();
			}
			break;
		// Tapping the error text shows the loading view and reloads, and PreviewHandler later
		// swaps in either the image or the error.
		case R.id.widget_preview_error:
			activity.previewImage.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.errorView.setVisibility(View.GONE);
			PreviewLoaderThread loaderThread = new PreviewLoaderThread(
					activity);
			loaderThread.start();
			break;
		case R.id.btn_uninstall:
			AppUtil.uninstallApp(activity.activityContext,
					activity.widgetInfo.packageName);
			break;
		case R.id.btn_upgrade:
			activity.startDownload();
			break;
		// Interrupts the thread registered under the package name, if there is one, and closes the
		// screen.
		case R.id.btn_cancel_download:
			DownloadManager.getInstance().cancelDownload(
					activity.widgetInfo.packageName);
			activity.finish();
			break;
		case R.id.btn_install:
			apkFile = new File("/sdcard/PandaHome2/Widgets/"
					+ activity.widgetInfo.title + ".apk");
			AppUtil.installApk(activity, apkFile);
			break;
		case R.id.btn_detail:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
