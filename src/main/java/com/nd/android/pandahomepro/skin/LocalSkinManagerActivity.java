/*
 * Lists the locally stored skins for the currently selected widget in a grid, under a header
 * showing that widget's icon, size, downloads and price. onCreate registers a receiver for skin
 * delete, download and apply broadcasts, binds the views and listeners, installs an empty
 * WidgetAdapter and starts a ManagerLoadThread. loadSkins takes the widget from
 * SkinInitializer.currentWidget, queries the skin store and posts the results to the handler as
 * message objects. updateSkinList then replaces the adapter contents. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.nd.android.pandahomepro.skin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.skin.store.SkinFileStore;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.FormatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LocalSkinManagerActivity extends Activity {
	Context context;
	LayoutInflater inflater;
	/**
	 * Copied from SkinInitializer.currentWidget by loadSkins, which dereferences it at once, so
	 * that static must be non-null when loading starts.
	 */
	WidgetInfo selectedWidget;
	int position;
	/**
	 * Created along with the activity; registered in onCreate and unregistered in onDestroy.
	 */
	private SkinReceiver skinReceiver = new SkinReceiver(this);

	RelativeLayout widgetInfoLayout;
	TextView noDataLabel;
	private Button onlineButton;
	ImageView widgetIcon;
	TextView widgetTitle;
	TextView widgetSize;
	TextView widgetDownloads;
	TextView widgetPrice;
	TextView noDataTitle;
	GridView skinList;

	Handler handler = new ManagerHandler(this);

	/**
	 * Takes the widget as a parameter rather than reading a field, so it can be called with the
	 * widget carried in a message. Mode 0 reads the icon from assets and any other mode reads it
	 * from the cache path; either falls back to the app icon.
	 */
	static void showWidgetInfo(LocalSkinManagerActivity activity, WidgetInfo widget) {
		Drawable drawable;
		if (SkinInitializer.getMode(activity.context) == 0) {
			// mode 0: widget icons are bundled in the assets
			AssetManager assets = activity.context.getAssets();
			Bitmap bitmap;
			try {
				InputStream in = assets.open("widgetdata/" + widget.iconName);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					// The inner finally closes the stream even if decoding throws; an IOException
					// from open or close falls through to the app icon.
					in.close();
				}
			} catch (IOException e) {
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			}
			drawable = new BitmapDrawable(bitmap);
		} else {
			drawable = Drawable.createFromPath(ActivityHelper.buildPath(widget.iconName, "/sdcard/PandaHome2/caches/Widgets/"));
		}
		if (drawable == null) {
			activity.widgetIcon.setImageResource(R.drawable.icon);
		} else {
			activity.widgetIcon.setImageDrawable(drawable);
		}
		activity.widgetTitle.setText(widget.title);
		activity.widgetSize.setText(FormatUtil.formatSize(activity.context, widget.size));
		String downloads = String.format(ActivityHelper.getString(R.string.widget_skin_download_suffix), widget.downloads);
		activity.widgetDownloads.setText(downloads);
		activity.widgetPrice.setText(widget.price);
	}

	/**
	 * Assumes the grid still holds the WidgetAdapter installed in onCreate. Clearing before adding
	 * replaces the contents, so a repeated load does not duplicate skins.
	 */
	static void updateSkinList(LocalSkinManagerActivity activity, List list) {
		WidgetAdapter adapter = (WidgetAdapter) activity.skinList.getAdapter();
		adapter.clear();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
	}

	static void loadSkins(LocalSkinManagerActivity activity) {
		activity.selectedWidget = SkinInitializer.currentWidget;
		String packageName = activity.selectedWidget.packageName;
		if (!ActivityHelper.isWidgetInstalled(activity.context, packageName)) {
			// Message 0 carries the widget and is posted only for an uninstalled package, ahead of
			// the skin list, so it is handled first.
			activity.handler.obtainMessage(0, activity.selectedWidget).sendToTarget();
		}
		List list = new SkinFileStore(activity.context).getSkins(packageName);
		// Message 1 carries the skin list found for the widget's package name.
		activity.handler.obtainMessage(1, list).sendToTarget();
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_skin_local_layout);
		context = this;

		IntentFilter filter = new IntentFilter();
		filter.addAction("nd.panda.skin.delete");
		filter.addAction("nd.panda.skin.download");
		filter.addAction("nd.panda.skin.apply");
		// From here until onDestroy, broadcasts with any of these three actions reach
		// skinReceiver.
		this.registerReceiver(skinReceiver, filter);

		widgetInfoLayout = (RelativeLayout) findViewById(R.id.widget_skin_local_widget_info);
		widgetInfoLayout.setOnClickListener(new WidgetClickListener(this));
		noDataLabel = (TextView) findViewById(R.id.widget_skin_local_widget_label);
		onlineButton = (Button) findViewById(R.id.widget_skin_local_online_button);
		onlineButton.setOnClickListener(new OnlineClickListener(this));

		widgetIcon = (ImageView) findViewById(R.id.widget_skin_local_widget_icon);
		widgetTitle = (TextView) findViewById(R.id.widget_skin_local_widget_title);
		widgetSize = (TextView) findViewById(R.id.widget_skin_local_widget_size);
		widgetDownloads = (TextView) findViewById(R.id.widget_skin_local_widget_downloads);
		widgetPrice = (TextView) findViewById(R.id.widget_skin_local_widget_price);
		noDataTitle = (TextView) findViewById(R.id.widget_skin_local_no_data_title);
		skinList = (GridView) findViewById(R.id.widget_skin_local_skin_list);
		skinList.setOnItemClickListener(new ItemClickListener(this));
		WidgetAdapter adapter = new WidgetAdapter(this);
		// Installed before the loading thread starts, so the cast in updateSkinList finds a
		// WidgetAdapter.
		skinList.setAdapter(adapter);

		inflater = getLayoutInflater();
		new Thread(new ManagerLoadThread(this)).start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; if it were left out, Android would report
		// the receiver as leaked.
		unregisterReceiver(skinReceiver);
	}
}
