/*
 * Shows the detail page for one SoftItem, passed in through the intent extra "extra_downloaditem".
 * The content, icon and preview-image loads are runnables posted to the handler of one
 * HandlerThread, so they run one at a time in the order they were posted. Their results reach the
 * screen through uiHandler. A DetailPackageReceiver listens for package additions and removals
 * while the page exists. onDestroy unregisters that receiver, drops queued work, stops the thread
 * and recycles the bitmaps the page owns.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoftMgrDetailActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_detail);
		context = this;
		// The work thread and its handler must exist before initViews, because initViews posts the
		// icon and content loads to them.
		workThread = new HandlerThread("thread");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		defaultIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.soft_mgr_defualt_icon);
		// The item must be read before initViews, which fills the title, fee, stars and button
		// from it.
		item = (SoftItem)getIntent().getSerializableExtra(
				"extra_downloaditem");
		initViews();
		packageReceiver = new DetailPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		// Removing callbacks only drops runnables that have not started; a load already running on
		// the work thread carries on.
		workHandler.removeCallbacks(contentTask);
		workHandler.removeCallbacks(iconLoadTask);
		workHandler.removeCallbacks(preImageTask);
		workThread.quit();
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		if (defaultIcon != null && !defaultIcon.isRecycled()) {
			defaultIcon.recycle();
			defaultIcon = null;
		}
		// The item's icon is recycled here too, so the item must not be shown again after this
		// page closes.
		Bitmap bitmap = item.getIcon();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}
	
	private void initViews() {
		iconView = (ImageView)findViewById(R.id.im_icon);
		titleView = (TextView)findViewById(R.id.tv_title);
		starView = (ImageView)findViewById(R.id.im_star);
		feeView = (TextView)findViewById(R.id.tv_fee);
		introMainView = (TextView)findViewById(R.id.tv_intro_main);
		introDetailView = (TextView)findViewById(R.id.tv_intro_detail);
		previewImage = (ImageView)findViewById(R.id.im_preview);
		leftButton = (Button)findViewById(R.id.btn_left);
		backButton = (Button)findViewById(R.id.btn_back);
		contentScroll = (ScrollView)findViewById(R.id.sv_content);
		allInfoButton = (TextView)findViewById(R.id.tv_btn_all_info);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_on_loading);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_no_data);
		allIntroLayout = (LinearLayout)findViewById(R.id.ll_all_intro);
		preImageLoadingLayout = (LinearLayout)findViewById(R.id.ll_on_loading_preImage);
		allIntroLoadingLayout = (LinearLayout)findViewById(R.id.ll_on_loading_allintro);
		
		titleView.setText(item.getName());
		feeView.setText(item.getFeeText());
		updateStars();
		updateDownloadButton();
		DetailButtonListener btnListener = new DetailButtonListener(this);
		leftButton.setOnClickListener(btnListener);
		backButton.setOnClickListener(btnListener);
		// The icon load is posted before the content load in showLoading, so on the single work
		// thread the icon is fetched first.
		loadIcon();
		showLoading();
	}
	
	private void loadContent() {
		contentTask = new DetailLoadRunnable(this);
		workHandler.post(contentTask);
	}
	
	/**
	 * Hides the no-data and content views, shows the spinner and queues a fresh content load, so
	 * calling it again acts as a retry.
	 */
	final void showLoading() {
		noDataLayout.setVisibility(View.GONE);
		contentScroll.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadContent();
	}
	
	/**
	 * Shows the preview spinner and queues the preview-image load on the same work thread, behind
	 * any earlier loads.
	 */
	final void showPreImageLoading() {
		preImageLoadingLayout.setVisibility(View.VISIBLE);
		preImageTask = new DetailImageLoader(this);
		workHandler.post(preImageTask);
	}
	
	private void loadIcon() {
		iconLoadTask = new DetailBitmapLoader(this);
		workHandler.post(iconLoadTask);
	}
	
	/**
	 * Star counts 0 to 5 each pick their own drawable; any other value leaves the star image
	 * unchanged.
	 */
	private void updateStars() {
		switch (item.getStars()) {
		case 0:
			starView.setImageResource(R.drawable.soft_mgr_star_0);
			break;
		case 1:
			starView.setImageResource(R.drawable.soft_mgr_star_1);
			break;
		case 2:
			starView.setImageResource(R.drawable.soft_mgr_star_2);
			break;
		case 3:
			starView.setImageResource(R.drawable.soft_mgr_star_3);
			break;
		case 4:
			starView.setImageResource(R.drawable.soft_mgr_star_4);
			break;
		case 5:
			starView.setImageResource(R.drawable.soft_mgr_star_5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps the item status to the button label. -1 and 40002 both show download, 40000 shows
	 * cancel plus download and 40005 shows continue plus download. An unknown status leaves the
	 * current label.
	 */
	final void updateDownloadButton() {
		switch (item.getStatus()) {
		case -1:
			leftButton.setText(R.string.common_button_download);
			break;
		case 40000:
			leftButton.setText(
					getString(R.string.common_button_cancell)
					+getString(R.string.common_button_download));
			break;
		case 40001:
			leftButton.setText(R.string.common_button_install);
			break;
		case 40002:
			leftButton.setText(R.string.common_button_download);
			break;
		case 40003:
			leftButton.setText(R.string.common_button_uninstall);
			break;
		case 40004:
			leftButton.setText(R.string.common_upgrade);
			break;
		case 40005:
			leftButton.setText(
					getString(R.string.common_button_continue)
					+getString(R.string.common_button_download));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a message that carries only its what code and sends it to the given handler.
	 */
	void postMessage(Handler handler, int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	/**
	 * Looks in the download cache directory for the file name derived from the URL and decodes it
	 * on a hit. On a miss it fetches over HTTP, decodes the stream and saves a good bitmap to the
	 * cache. Any exception, or a stream that does not decode, gives back defaultBitmap.
	 */
	Bitmap loadBitmap(String imgUrl, Bitmap defaultBitmap) {
		Bitmap newBitmap = defaultBitmap;
		URL url = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			String fileName = FileUtils.getFileName(imgUrl, true);
			String dir = "/sdcard/PandaHome2/caches/downloads/";
			if (FileUtils.isFileInDir(dir, fileName)) {
				newBitmap = BitmapFactory.decodeFile(dir + fileName);
			}else {
				url = new URL(imgUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				// The connect timeout is 60 seconds and the read timeout is 5 seconds.
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(5000);
				conn.connect();
				is = conn.getInputStream();
				newBitmap = BitmapFactory.decodeStream(is);
				if (newBitmap == null) {
					newBitmap = defaultBitmap;
				}else {
					//保存到本地
					FileUtils.saveBitmap(dir, fileName, newBitmap);
				}
			}
		} catch (Exception e) {
			newBitmap = defaultBitmap;
		}finally{
			// The connection is closed on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		return newBitmap;
	}
	
	final void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The fields without a private modifier are reached by the helper classes that get this
	 * activity, such as the loaders and the message handler.
	 */
	Context context;
	ImageView iconView;
	private TextView titleView;
	private ImageView starView;
	private TextView feeView;
	TextView introMainView;
	TextView introDetailView;
	ImageView previewImage;
	private Button leftButton;
	private Button backButton;
	ScrollView contentScroll;
	TextView allInfoButton;
	LinearLayout loadingLayout;
	LinearLayout noDataLayout;
	LinearLayout allIntroLayout;
	LinearLayout preImageLoadingLayout;
	LinearLayout allIntroLoadingLayout;
	SoftItem item;
	Bitmap defaultIcon;
	/**
	 * The preview bitmap is owned by this page and recycled in onDestroy.
	 */
	Bitmap previewBitmap;
	private HandlerThread workThread;
	private Handler workHandler;
	private Runnable contentTask;
	private Runnable preImageTask;
	private Runnable iconLoadTask;
	private DetailPackageReceiver packageReceiver;
	
	/**
	 * Message codes run from 10000 to 10005, each one above the one before.
	 */
	private final int MSG_ICON_LOADED = 10000;
	private final int MSG_PREIMAGE_LOADED = MSG_ICON_LOADED + 1;
	private final int MSG_CONTENT_LOADED = MSG_ICON_LOADED + 2;
	private final int MSG_ALL_INTRO_LOADED = MSG_ICON_LOADED + 3;
	private final int MSG_ERROR = MSG_ICON_LOADED + 4;
	private final int MSG_TIMEOUT = MSG_ICON_LOADED + 5;
	
	/**
	 * Created when the instance is built, so it exists before onCreate posts any work.
	 */
	Handler uiHandler = new DetailMessageHandler(this);
}
