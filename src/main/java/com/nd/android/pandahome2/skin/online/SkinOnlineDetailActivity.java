/*
 * Detail screen for one online skin: it shows the skin's preview, author, size and download count,
 * the widget the skin belongs to, and a button that hands the skin to DownloadService. onCreate
 * reads the package name and SkinItem from the intent, shows a progress dialog and starts
 * DetailLoadRunnable on a new thread. loadWidgetInfo does database and network work and reports
 * through numbered messages to DetailHandler. The show methods touch views, so they belong on the
 * main thread.
 */
package com.nd.android.pandahome2.skin.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahome2.skin.SkinPreferences;
import com.nd.android.pandahome2.skin.dao.WidgetInformationDao;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SkinOnlineDetailActivity extends Activity {

	Context context;

	private TextView skinTitleView;
	private TextView applyTitleView;
	private TextView widgetTitleView, widgetSizeView, widgetDownloadsView, widgetPriceView;
	private TextView authorView, downloadView, sizeView;
	private ImageView widgetIconView, previewView;
	private Button downloadButton;
	RelativeLayout widgetInfoLayout;
	String packageName;
	SkinItem skinItem;
	WidgetInfo widgetInfo;

	ProgressDialog progressDialog;

	/**
	 * Must run after setContentView, since every lookup reads the layout set there.
	 */
	private void initViews() {
		skinTitleView = (TextView) findViewById(R.id.widget_skin_local_skin_title);
		applyTitleView = (TextView) findViewById(R.id.widget_skin_local_apply_title);

		widgetInfoLayout = (RelativeLayout) findViewById(R.id.widget_skin_local_widget_info);
		widgetInfoLayout.setOnClickListener(new WidgetDownloadClickListener(this));
		widgetIconView = (ImageView) findViewById(R.id.widget_skin_local_widget_icon);
		widgetTitleView = (TextView) findViewById(R.id.widget_skin_local_widget_title);
		widgetSizeView = (TextView) findViewById(R.id.widget_skin_local_widget_size);
		widgetDownloadsView = (TextView) findViewById(R.id.widget_skin_local_widget_downloads);
		widgetPriceView = (TextView) findViewById(R.id.widget_skin_local_widget_price);

		previewView = (ImageView) findViewById(R.id.widget_skin_preview);
		authorView = (TextView) findViewById(R.id.widget_skin_author);
		downloadView = (TextView) findViewById(R.id.widget_skin_download);
		sizeView = (TextView) findViewById(R.id.widget_skin_size);

		downloadButton = (Button) findViewById(R.id.widget_skin_download_button);
		downloadButton.setOnClickListener(new SkinDownloadClickListener(this));
	}

	/**
	 * Fetches the preview only when its cache file is missing; the path is built from the URL and
	 * Pictures/<skin id>, the same path showSkinInfo reads.
	 */
	private void downloadPreview(String url, String fileName) {
		String path = AppUtil.buildImageCacheName(url, "/sdcard/PandaHome2/skins/Pictures/" + fileName);
		File file = new File(path);
		if (!file.exists()) {
			ProtocolController.downloadFile(url, path);
		}
	}

	/**
	 * Sends message 2 after the lookup. It sends 0 only when the widget is known but its package
	 * is not installed. It sends 1 after the blocking preview download, so message 1 always comes
	 * last.
	 */
	final void loadWidgetInfo() {
		widgetInfo = new WidgetInformationDao(context).queryByPackageName(packageName);
		handler.obtainMessage(2).sendToTarget();
		if (widgetInfo != null && !AppUtil.isPackageInstalled(context, widgetInfo.packageName)) {
			handler.obtainMessage(0).sendToTarget();
		}
		downloadPreview(skinItem.getPreviewUrl(), skinItem.getId());
		handler.obtainMessage(1).sendToTarget();
	}

	/**
	 * Prefers the widget record's title and package name, and falls back to the intent's
	 * packagename and title extras when the lookup found nothing. The template gets the title as
	 * its only argument, which is null if neither source has one.
	 */
	final void showTitle() {
		Intent intent = getIntent();
		String skinTitle = skinItem.getName();
		String template = AppUtil.getAppString(R.string.widget_skin_skin_apply_tip);
		String title = null;
		if (widgetInfo != null) {
			title = widgetInfo.title;
			packageName = widgetInfo.packageName;
		} else {
			packageName = intent.getStringExtra("packagename");
			title = intent.getStringExtra("title");
		}
		String applyTitle = String.format(template, title);
		applyTitleView.setText(applyTitle);
		skinTitleView.setText(skinTitle);
	}

	/**
	 * Needs a non-null widgetInfo. With data source 0 the icon is read from the app's assets under
	 * widgetdata/, and the built-in icon is used on an IOException. Any other source loads the
	 * cached file under caches/Widgets/; createFromPath gives null for a missing or unreadable
	 * file, which also leads to the default icon.
	 */
	final void showWidgetInfo() {
		Drawable icon;
		int type = SkinPreferences.getDataSource(context);
		if (type == 0) {
			AssetManager am = context.getAssets();
			String iconName = widgetInfo.iconUrl;
			Bitmap bitmap;
			InputStream is = null;
			try {
				is = am.open("widgetdata/" + iconName);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException ex) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
			icon = new BitmapDrawable(bitmap);
		} else {
			String iconUrl = widgetInfo.iconUrl;
			String path = "/sdcard/PandaHome2/caches/Widgets/";
			String cachedIconPath = AppUtil.buildImageCacheName(iconUrl, path);
			icon = Drawable.createFromPath(cachedIconPath);
		}
		if (icon == null) {
			widgetIconView.setImageResource(R.drawable.icon);
		} else {
			widgetIconView.setImageDrawable(icon);
		}
		widgetTitleView.setText(widgetInfo.title);
		widgetSizeView.setText(StringUtils.formatSize(context, widgetInfo.size));
		String downloadText = String
				.format(AppUtil.getAppString(R.string.widget_skin_download_suffix), widgetInfo.downloadCount);
		widgetDownloadsView.setText(downloadText);
		widgetPriceView.setText(widgetInfo.price);
	}

	final void showSkinInfo() {
		String url = skinItem.getPreviewUrl();
		String path = "/sdcard/PandaHome2/skins/Pictures/" + skinItem.getId();
		String filename = AppUtil.buildImageCacheName(url, path);
		File file = new File(filename);
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				BufferedInputStream bufferedInputStream = new BufferedInputStream(fis);
				Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
				bufferedInputStream.close();
				// An undecodable file is deleted, so the next downloadPreview call, which only
				// checks that the file exists, fetches it again.
				if (bitmap == null) {
					file.delete();
				} else {
					previewView.setImageBitmap(bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String applyAuthorTemplate = AppUtil.getAppString(R.string.widget_skin_author);
		String applySizeTemplate = AppUtil.getAppString(R.string.widget_skin_size);
		String applyDownloadTemplate;
		applyDownloadTemplate = AppUtil.getAppString(R.string.widget_skin_download);
		String author = String.format(applyAuthorTemplate, skinItem.getAuthor());
		String size = String.format(applySizeTemplate, skinItem.getSize());
		String downloadTimes = String.format(applyDownloadTemplate, skinItem.getDownloadCount());
		authorView.setText(author);
		downloadView.setText(downloadTimes);
		sizeView.setText(size);
	}

	/**
	 * Uses the indexed-extra form that DownloadService.onStart reads, with one entry at index 0
	 * keyed by the skin's download URL; a URL already queued there is ignored.
	 */
	final void startDownload() {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("count", 1);
		intent.putExtra("url" + 0, skinItem.getDownloadUrl());
		intent.putExtra("packagename" + 0, packageName);
		intent.putExtra("object" + 0, skinItem);
		context.startService(intent);
		String tipTitle = context.getString(R.string.txt_downloading);
		Toast.makeText(context, tipTitle, 2000).show();
	}

	private Handler handler = new DetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_skin_online_skin_detail_layout);
		context = this;
		initViews();
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packagename");
		skinItem = (SkinItem) intent.getSerializableExtra("item");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(context.getResources().getString(R.string.txt_loading));
		progressDialog.show();
		// The dialog stays up until it is dismissed elsewhere; onDestroy covers the case where the
		// screen closes first.
		new Thread(new DetailLoadRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving its window when the activity closes
		// during loading.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
