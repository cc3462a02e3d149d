/*
 * Shows one locally stored skin: its title, preview image, author and size, plus the widget it
 * belongs to. onCreate binds the views, attaches click listeners, reads the skin id from the
 * intent and starts a DetailLoadThread so that the store lookups run off the UI thread. loadSkin
 * fills the skinInfo, skinPath and widget fields and only then posts numbered messages to the
 * handler, so whatever handles those messages finds the fields set. The static show methods copy
 * those shared fields into the views.
 */
package com.nd.android.pandahomepro.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.skin.model.SkinDownloadInfo;
import com.nd.android.pandahomepro.skin.store.SkinFileStore;
import com.nd.android.pandahomepro.skin.store.WidgetStore;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.FormatUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LocalSkinDetailActivity extends Activity {
	/**
	 * Set to this activity in onCreate; the static helpers use it for assets, the stores and size
	 * formatting.
	 */
	Context context;

	/**
	 * Read from the "skinid" extra and -1 when that extra is absent.
	 */
	int skinId;
	WidgetInfo widget;
	SkinDownloadInfo skinInfo;
	String skinPath;

	private ImageButton deleteButton;
	private Button applyButton;

	TextView skinTitle;
	TextView applyTitle;
	RelativeLayout widgetInfo;
	ImageView widgetIcon;
	TextView widgetTitle;
	TextView widgetSize;
	TextView widgetDownloads;
	TextView widgetPrice;
	ImageView previewImage;
	TextView authorView;
	TextView sizeView;

	/**
	 * Receives the numbered messages that loadSkin posts from the background thread.
	 */
	Handler handler = new DetailHandler(this);

	/**
	 * The icon source depends on the SkinInitializer mode. Mode 0 decodes "widgetdata/<iconName>"
	 * from the app assets. Any other mode loads the file from the widget cache directory through
	 * ActivityHelper.buildPath. Either route falls back to the app icon.
	 */
	static void showWidgetInfo(LocalSkinDetailActivity activity) {
		Drawable drawable;
		if (SkinInitializer.getMode(activity.context) == 0) {
			// mode 0: widget icons are bundled in the assets
			AssetManager assets = activity.context.getAssets();
			Bitmap bitmap;
			InputStream in = null;
			try {
				in = assets.open("widgetdata/" + activity.widget.iconName);
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// A missing asset throws IOException here, so the app icon is decoded instead and
				// bitmap is always assigned.
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing more to do
					}
				}
			}
			drawable = new BitmapDrawable(bitmap);
		} else {
			drawable = Drawable.createFromPath(ActivityHelper.buildPath(activity.widget.iconName,
					"/sdcard/PandaHome2/caches/Widgets/"));
		}
		// createFromPath returns null when the cached file is missing or cannot be decoded, so the
		// app icon is shown instead.
		if (drawable == null) {
			activity.widgetIcon.setImageResource(R.drawable.icon);
		} else {
			activity.widgetIcon.setImageDrawable(drawable);
		}
		activity.widgetTitle.setText(activity.widget.title);
		activity.widgetSize.setText(FormatUtil.formatSize(activity.context, activity.widget.size));
		String downloads = String.format(ActivityHelper.getString(R.string.widget_skin_download_suffix), activity.widget.downloads);
		activity.widgetDownloads.setText(downloads);
		activity.widgetPrice.setText(activity.widget.price);
	}

	/**
	 * The preview is set only when the file exists; otherwise the image view keeps what the layout
	 * gave it. Author and size are always written through their format strings.
	 */
	static void showSkinPreview(LocalSkinDetailActivity activity) {
		String previewPath = activity.skinInfo.getPreviewPath();
		File file = new File(previewPath);
		if (file.exists()) {
			Uri uri = Uri.fromFile(file);
			activity.previewImage.setImageURI(uri);
		}
		String author = String.format(ActivityHelper.getString(R.string.widget_skin_author), activity.skinInfo.getAuthor());
		activity.authorView.setText(author);
		String size = String.format(ActivityHelper.getString(R.string.widget_skin_size), activity.skinInfo.getSize());
		activity.sizeView.setText(size);
	}

	static void showSkinTitle(LocalSkinDetailActivity activity) {
		// Uses the widget title, so widget must already be loaded when this runs.
		String applyTip = String.format(ActivityHelper.getString(R.string.widget_skin_skin_apply_tip), activity.widget.title);
		activity.applyTitle.setText(applyTip);
		activity.skinTitle.setText(activity.skinInfo.getTitle());
	}

	/**
	 * Does blocking store reads and so belongs off the UI thread. The skin's widget package
	 * becomes skinPath, which keys both the widget lookup and the install check. Messages go out
	 * in the order 2, then 0 only if the widget is not installed, then 1, and a Handler delivers
	 * them in that order.
	 */
	static void loadSkin(LocalSkinDetailActivity activity) {
		activity.skinInfo = new SkinFileStore(activity.context).getSkin(activity.skinId);
		activity.skinPath = activity.skinInfo.getWidgetPackage();
		activity.widget = new WidgetStore(activity.context).getWidget(activity.skinPath);
		activity.handler.obtainMessage(2).sendToTarget();
		if (!ActivityHelper.isWidgetInstalled(activity.context, activity.skinPath)) {
			activity.handler.obtainMessage(0).sendToTarget();
		}
		activity.handler.obtainMessage(1).sendToTarget();
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_skin_local_skin_detail_layout);
		context = this;

		skinTitle = (TextView) findViewById(R.id.widget_skin_local_skin_title);
		applyTitle = (TextView) findViewById(R.id.widget_skin_local_apply_title);
		widgetInfo = (RelativeLayout) findViewById(R.id.widget_skin_local_widget_info);
		widgetInfo.setOnClickListener(new DetailClickListener(this));

		widgetIcon = (ImageView) findViewById(R.id.widget_skin_local_widget_icon);
		widgetTitle = (TextView) findViewById(R.id.widget_skin_local_widget_title);
		widgetSize = (TextView) findViewById(R.id.widget_skin_local_widget_size);
		widgetDownloads = (TextView) findViewById(R.id.widget_skin_local_widget_downloads);
		widgetPrice = (TextView) findViewById(R.id.widget_skin_local_widget_price);
		previewImage = (ImageView) findViewById(R.id.widget_skin_preview);
		authorView = (TextView) findViewById(R.id.widget_skin_author);
		sizeView = (TextView) findViewById(R.id.widget_skin_size);

		deleteButton = (ImageButton) findViewById(R.id.widget_skin_delete);
		applyButton = (Button) findViewById(R.id.widget_skin_apply);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		applyButton.setOnClickListener(new ApplyClickListener(this));

		skinId = getIntent().getIntExtra("skinid", -1);
		// Started only after every view field above is assigned, so updates driven by the handler
		// find them set.
		new Thread(new DetailLoadThread(this)).start();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
