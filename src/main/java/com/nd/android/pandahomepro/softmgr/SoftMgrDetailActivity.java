/*
 * Shows details for an AppItem passed as the "extra_downloaditem" extra. onCreate fills in the
 * name, fee, star image and action button label from the item. It then starts a HandlerThread
 * whose handler runs LoadDetailRunnable, InfoRunnable (via loadInfo) and PreviewRunnable (via
 * loadPreview) one at a time, in posting order. The static sendMessage helper posts bare what
 * codes to a handler such as uiHandler, and a package added/removed receiver stays registered for
 * the activity's lifetime. onDestroy drops queued work, quits the thread and recycles the bitmaps
 * it holds.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import com.nd.android.util.FileUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoftMgrDetailActivity extends Activity {

	Context context;
	ImageView iconView;
	LinearLayout loadingLayout;
	private HandlerThread handlerThread;
	Handler workerHandler;
	AppItem downloadItem;
	private PackageChangeReceiver2 packageReceiver;
	Bitmap previewBitmap;
	Bitmap defaultIcon;

	/**
	 * Query prefix that ends in an empty softid parameter, so a soft id has to be appended before
	 * use; descUrl below is built the same way.
	 */
	String detailUrl = "http://apps.example/soft.ashx/SoftDetail?mt=4&fwv=40000&softid=";
	String detailData = "";

	String descUrl = "http://apps.example/soft.ashx/SoftDesc?mt=4&fwv=40000&softid=";
	String descData = "";

	Handler uiHandler = new DetailUiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_detail);
		context = this;
		// start() must run before getLooper(), which returns null for a thread that has not
		// started; all worker tasks share this one thread.
		handlerThread = new HandlerThread("thread");
		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper());
		Resources res = getResources();
		// Decoded once here and recycled in onDestroy.
		defaultIcon = BitmapFactory.decodeResource(res, R.drawable.icon);

		// 获取传递的数据
		Intent intent = getIntent();
		// The launching Intent must carry this AppItem, because every step below dereferences it.
		downloadItem = (AppItem) intent.getSerializableExtra("extra_downloaditem");

		// 获得显示元素
		iconView = (ImageView) this.findViewById(R.id.im_icon);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		starView = (ImageView) this.findViewById(R.id.im_star);
		feeView = (TextView) this.findViewById(R.id.tv_fee);
		introView = (TextView) this.findViewById(R.id.tv_intro_main);
		introDetailView = (TextView) this.findViewById(R.id.tv_intro_detail);

		previewView = (ImageView) this.findViewById(R.id.im_preview);
		leftButton = (Button) this.findViewById(R.id.btn_left);
		backButton = (Button) this.findViewById(R.id.btn_back);
		contentScroll = (ScrollView) this.findViewById(R.id.sv_content);
		allInfoButton = (TextView) this.findViewById(R.id.tv_btn_all_info);
		loadingLayout = (LinearLayout) this.findViewById(R.id.ll_on_loading);
		noDataLayout = (LinearLayout) this.findViewById(R.id.ll_no_data);
		allIntroLayout = (LinearLayout) this.findViewById(R.id.ll_all_intro);
		preImageLoadingLayout = (LinearLayout) this.findViewById(R.id.ll_on_loading_preImage);
		allIntroLoadingLayout = (LinearLayout) this.findViewById(R.id.ll_on_loading_allintro);

		// 设置应用信息
		titleView.setText(downloadItem.getName());
		feeView.setText(downloadItem.getFee());
		// 设置星星
		switch (downloadItem.getStar()) {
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

		// 设置按钮文字
		refreshButtonText();

		// 设置按钮点击事件
		DetailClickListener clickListener = new DetailClickListener(this);
		leftButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		// The detail task is posted before loadInfo posts the info task, and the single worker
		// looper runs them in that order.
		loadDetailRunnable = new LoadDetailRunnable(this);
		workerHandler.post(loadDetailRunnable);
		loadInfo();

		packageReceiver = new PackageChangeReceiver2(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry package: data URIs, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		// removeCallbacks discards only tasks still queued; a task already running finishes before
		// quit stops the looper.
		workerHandler.removeCallbacks(infoRunnable);
		workerHandler.removeCallbacks(loadDetailRunnable);
		workerHandler.removeCallbacks(previewRunnable);
		handlerThread.quit();
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		if (defaultIcon != null && !defaultIcon.isRecycled()) {
			defaultIcon.recycle();
			defaultIcon = null;
		}
		// The item's own icon is recycled too, so it cannot be drawn after this point.
		Bitmap icon = downloadItem.getIcon();
		if (icon != null && !icon.isRecycled()) {
			icon.recycle();
		}
		super.onDestroy();
	}

	// 根据下载状态设置按钮文字
	final void refreshButtonText() {
		// Each known status gets a label: 40001 install, 40003 uninstall, 40002 and -1 download,
		// 40004 upgrade, and 40000 the cancel string followed by the download string. Any other
		// value keeps the current text.
		switch (downloadItem.getStatus()) {
		case 40001:
			leftButton.setText(R.string.common_button_install);
			break;
		case 40003:
			leftButton.setText(R.string.common_button_uninstall);
			break;
		case 40002:
			leftButton.setText(R.string.common_button_download);
			break;
		case 40004:
			leftButton.setText(R.string.common_upgrade);
			break;
		case 40000:
			leftButton.setText((new StringBuilder()).append(getString(R.string.common_button_cancell)).append(getString(R.string.common_button_download)).toString());
			break;
		case -1:
			leftButton.setText(R.string.common_button_download);
			break;
		default:
			break;
		}
	}

	private final int messageWhat1 = 10000;
	private final int messageWhat2 = 10001;
	private final int messageWhat3 = 10002;
	private final int messageWhat4 = 10003;
	private final int messageWhat5 = 10004;
	private final int messageWhat6 = 10005;

	/**
	 * Held in fields so onDestroy can remove them from the worker queue; each holds the most
	 * recently posted instance.
	 */
	private Runnable loadDetailRunnable;
	private Runnable infoRunnable;
	Runnable previewRunnable;
	Runnable pendingRunnable;

	private ImageView starView;
	private TextView feeView;
	private TextView titleView;
	TextView introView;
	TextView introDetailView;
	ImageView previewView;
	private Button leftButton;
	private Button backButton;
	ScrollView contentScroll;
	TextView allInfoButton;
	LinearLayout noDataLayout;
	LinearLayout allIntroLayout;
	LinearLayout preImageLoadingLayout;
	LinearLayout allIntroLoadingLayout;

	static void sendMessage(Handler handler, int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	static void showToast(SoftMgrDetailActivity activity, String text) {
		// Relies on the context field set in onCreate.
		Toast.makeText(activity.context, text, Toast.LENGTH_SHORT).show();
	}

	// 优先读取本地缓存，否则下载图片并缓存，失败时返回默认图片
	static Bitmap loadCachedBitmap(String url, Bitmap defaultBitmap)
	{
		try
		{
			// The cache lookup and the later save share one name from FileUtil.toCacheName, so a
			// second call with the same URL reads the saved file.
			final String fileName = FileUtil.toCacheName(url);
			if (FileUtil.exists("/sdcard/PandaHome2/caches/downloads/", fileName))
			{
				// A cached file that BitmapFactory cannot decode yields null here, not
				// defaultBitmap.
				return BitmapFactory.decodeFile("/sdcard/PandaHome2/caches/downloads/" + fileName);
			}
			
			Bitmap bitmap = null;
			HttpURLConnection connection = null;
			try
			{
				URL urlObject = new URL(url);
				connection = (HttpURLConnection)urlObject.openConnection();
				connection.setDoInput(true);
				// Allows up to 60 s to connect but only 5 s per read.
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(5000);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
		 	} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
			// Any download or decode failure leaves bitmap null, so the default is returned and
			// nothing is cached.
			if (bitmap == null) {
				return defaultBitmap;
			}
			
			FileUtil.saveBitmap("/sdcard/PandaHome2/caches/downloads/", fileName, bitmap);
			
			return bitmap;
		}
		catch (Exception e)
		{
		}		
		  // Reached when the cache name, existence check or save throws; a bitmap downloaded
		  // before a failed save is then replaced by the default.
		  return defaultBitmap;
	}

	final void loadInfo() {
		// Hides both the content and the no-data view and shows the loading view before the info
		// task is posted.
		noDataLayout.setVisibility(View.GONE);
		contentScroll.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		infoRunnable = new InfoRunnable(this);
		workerHandler.post(infoRunnable);
	}

	// 显示预览图加载中并开始加载预览图
	static void loadPreview(SoftMgrDetailActivity activity) {
		// Shows the preview's own loading view, separate from loadingLayout, and keeps the task in
		// a field so onDestroy can remove it.
		activity.preImageLoadingLayout.setVisibility(View.VISIBLE);
		activity.previewRunnable = new PreviewRunnable(activity);
		activity.workerHandler.post(activity.previewRunnable);
	}

}
