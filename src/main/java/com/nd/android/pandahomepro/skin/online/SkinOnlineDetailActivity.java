/*
 * Shows details for one online skin and lets the user queue it for download. onCreate binds the
 * views, reads the "item" and "packagename" extras and starts a DetailLoadThread. loadData does
 * the blocking work: a widget lookup by package name and, if needed, a preview download. It posts
 * message 2, then 0 only when the widget's package is missing, then 1. The static show methods
 * fill the views from widget and skinItem. startDownload sends the skin to DownloadService in its
 * indexed-extra format.
 */
package com.nd.android.pandahomepro.skin.online;

import android.app.Activity;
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

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.skin.SkinMode;
import com.nd.android.pandahomepro.skin.db.WidgetDao;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.SizeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SkinOnlineDetailActivity extends Activity {
	
	Context context;
	
	TextView titleView;	
	TextView applyTitleView;
	RelativeLayout infoLayout;
	ImageView iconView;
	TextView widgetTitleView;
	TextView sizeView;
	TextView downloadsView;
	TextView priceView;
	
	private Button downloadButton;
	
	ImageView previewView;
	TextView authorView;
	TextView downloadCountView;
	TextView sizeInfoView;

	WidgetInfo widget;
	String packageName;
	SkinItem skinItem;
	
	Handler handler = new DetailHandler(this);
	
	/**
	 * Requires a non-null widget. Mode 0 reads the icon from "widgetdata/" in the assets and falls
	 * back to the app icon if the asset cannot be opened; other modes load it from the widget
	 * cache folder. A null drawable also shows the app icon.
	 */
	static void showWidgetInfo(SkinOnlineDetailActivity activity) {
		Drawable drawable;
		// mode 0 loads the widget icon from the bundled assets
		if (SkinMode.getMode(activity.context) == 0) {
			AssetManager assets = activity.context.getAssets();
			Bitmap bitmap;
			try {
				InputStream in = assets.open("widgetdata/" + activity.widget.icon);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// The asset stream is closed even when decoding throws.
					in.close();
				}
			} catch (IOException e) {
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			}
			drawable = new BitmapDrawable(bitmap);
		} else {
			drawable = Drawable.createFromPath(ActivityHelper.getLocalPath(activity.widget.icon,
					"/sdcard/PandaHome2/caches/Widgets/"));
		}
		if (drawable == null) {
			activity.iconView.setImageResource(R.drawable.icon);
		} else {
			activity.iconView.setImageDrawable(drawable);
		}
		activity.widgetTitleView.setText(activity.widget.title);
		activity.sizeView.setText(SizeUtil.formatSize(activity.context, activity.widget.size));
		String downloads = String.format(ActivityHelper.getResString(R.string.widget_skin_download_suffix), activity.widget.downloadCount);
		activity.downloadsView.setText(downloads);
		activity.priceView.setText(activity.widget.price);
	}
	
	/**
	 * Shows the cached preview if one exists, then fills the author, size and download-count texts
	 * from skinItem. A missing preview leaves previewView unchanged.
	 */
	static void showSkinInfo(SkinOnlineDetailActivity activity) {
		String previewPath = ActivityHelper.getLocalPath(activity.skinItem.getPreviewUrl(), "/sdcard/PandaHome2/skins/Pictures/" + activity.skinItem.getId());
		File file = new File(previewPath);
		if (file.exists()) {
			try {
				FileInputStream stream = new FileInputStream(file);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(new BufferedInputStream(stream));
				} finally {
					stream.close();
				}
				// an undecodable cached preview is removed
				if (bitmap == null) {
					file.delete();
				} else {
					activity.previewView.setImageBitmap(bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String authorFormat = ActivityHelper.getResString(R.string.widget_skin_author);
		String sizeFormat = ActivityHelper.getResString(R.string.widget_skin_size);
		String downloadFormat = ActivityHelper.getResString(R.string.widget_skin_download);
		String author = String.format(authorFormat, activity.skinItem.getAuthor());
		String size = String.format(sizeFormat, activity.skinItem.getSize());
		String downloads = String.format(downloadFormat, activity.skinItem.getDownloadCount());
		activity.authorView.setText(author);
		activity.downloadCountView.setText(downloads);
		activity.sizeInfoView.setText(size);
	}
	
	/**
	 * Sets packageName from the known widget when there is one; otherwise it falls back to the
	 * intent's "packagename" and "title" extras. The chosen title fills the apply-tip format.
	 */
	static void showTitles(SkinOnlineDetailActivity activity) {
		Intent intent = activity.getIntent();
		String skinName = activity.skinItem.getName();
		String applyTip = ActivityHelper.getResString(R.string.widget_skin_skin_apply_tip);
		String widgetTitle;
		if (activity.widget != null) {
			widgetTitle = activity.widget.title;
			activity.packageName = activity.widget.packageName;
		} else {
			activity.packageName = intent.getStringExtra("packagename");
			widgetTitle = intent.getStringExtra("title");
		}
		String applyTitle = String.format(applyTip, widgetTitle);
		activity.applyTitleView.setText(applyTitle);
		activity.titleView.setText(skinName);
	}
	
	/**
	 * Does network and database work, so it must not run on the UI thread; the views are changed
	 * only through handler messages. For example, a known widget whose package is not installed
	 * posts 2, 0, then 1, while a null widget posts only 2 and 1.
	 */
	static void loadData(SkinOnlineDetailActivity activity) {
		activity.widget = new WidgetDao(activity.context).findByPackageName(activity.packageName);
		activity.handler.obtainMessage(2).sendToTarget();
		if (activity.widget != null && !ActivityHelper.isPackageInstalled(activity.context, activity.widget.packageName)) {
			activity.handler.obtainMessage(0).sendToTarget();
		}
		String previewUrl = activity.skinItem.getPreviewUrl();
		String previewPath = ActivityHelper.getLocalPath(previewUrl, "/sdcard/PandaHome2/skins/Pictures/" + activity.skinItem.getId());
		// The preview is fetched only when it is not already cached at the item's Pictures path.
		if (!new File(previewPath).exists()) {
			SkinServer.download(previewUrl, previewPath);
		}
		activity.handler.obtainMessage(1).sendToTarget();
	}
	
	/**
	 * Uses DownloadService's batch format with count 1 and index suffix 0, so the service reads
	 * exactly url0, packagename0 and object0.
	 */
	static void startDownload(SkinOnlineDetailActivity activity) {
		Intent intent = new Intent(activity.context, DownloadService.class);
		intent.putExtra("count", 1);
		intent.putExtra("url" + 0, activity.skinItem.getDownloadUrl());
		intent.putExtra("packagename" + 0, activity.packageName);
		intent.putExtra("object" + 0, activity.skinItem);
		activity.context.startService(intent);
		Toast.makeText(activity.context, activity.context.getString(R.string.txt_downloading), 2000).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_skin_online_skin_detail_layout);
        context = this;
        
    	titleView = (TextView)findViewById(R.id.widget_skin_local_skin_title);
    	applyTitleView = (TextView)findViewById(R.id.widget_skin_local_apply_title);
    	infoLayout = (RelativeLayout)findViewById(R.id.widget_skin_local_widget_info);
    	infoLayout.setOnClickListener(new DetailInfoClickListener(this));
    	iconView = (ImageView)findViewById(R.id.widget_skin_local_widget_icon);
    	widgetTitleView = (TextView)findViewById(R.id.widget_skin_local_widget_title);
    	sizeView = (TextView)findViewById(R.id.widget_skin_local_widget_size);
    	downloadsView = (TextView)findViewById(R.id.widget_skin_local_widget_downloads);
    	priceView = (TextView)findViewById(R.id.widget_skin_local_widget_price);
    	previewView = (ImageView)findViewById(R.id.widget_skin_preview);
    	authorView = (TextView)findViewById(R.id.widget_skin_author);
    	downloadCountView = (TextView)findViewById(R.id.widget_skin_download);
    	sizeInfoView = (TextView)findViewById(R.id.widget_skin_size);
    	downloadButton = (Button)findViewById(R.id.widget_skin_download_button);
    	downloadButton.setOnClickListener(new DownloadClickListener(this));
    	
    	Intent intent = getIntent();
    	// packageName from the intent is used by loadData for the widget lookup; showTitles may
    	// overwrite it later.
    	packageName = intent.getStringExtra("packagename");
    	skinItem = (SkinItem) intent.getSerializableExtra("item");
    	Thread bgThread = new Thread(new DetailLoadThread(this));
		bgThread.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
