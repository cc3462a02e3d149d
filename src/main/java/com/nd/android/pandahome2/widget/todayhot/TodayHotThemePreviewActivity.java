/*
 * Shows a full-screen preview of one theme in a WebView, with a details button and a download
 * button. onCreate reads the preview, detail and market URLs, an action id and the theme id from
 * the launching intent. It then binds the views, starts ThemePreviewDataLoader on a new thread and
 * registers for the download-finished broadcast. The two buttons share one click listener, and the
 * DOWN_LOG helpers and applyThemeAsync are there for the listener, loader and receiver that are
 * given this activity.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahomepro.R;

public class TodayHotThemePreviewActivity extends Activity {
	
	WebView webView;
	
	/**
	 *  付费标识
	 */
	TextView feeView;
	
	/**
	 *  按钮
	 */
	Button downloadButton;
	
	private Button detailButton;
	
	/**
	 *  正在加载图标
	 */
	LinearLayout loadingLayout;
	
	Context context;
	
	String shareText;
	
	String applyText;
	
	String buyText;
	
	String downloadText;
	
	String actionText;
	
	/**
	 * Created with no looper argument, so it posts to the thread that builds the activity, which
	 * is the main thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * These empty defaults last only until onCreate, where getStringExtra gives null for any extra
	 * the intent lacks.
	 */
	String previewUrl = "";
	
	String detailUrl = "";
	
	String marketUrl = "";
	
	String actionId = "";
	
	String themeId = "";
	
	private final int statePreview = 1;
	
	private final int stateDetail = 2;
	
	private final int stateDownload = 3;
	
	private final int stateApply = 4;
	
	private final int stateMarket = 5;
	
	
	/**
	 * 数据加载处理
	 */
	Handler loadHandler = new ThemePreviewHandler(this);
	
	/**
	 * 单击事件处理
	 */
	private View.OnClickListener clickListener = new ThemePreviewClickListener(this);
	
	
	final ThemeItem getShopItem(String id) {
		ThemeItem item = ThemeProtocol.fetchThemeDetail(id);
		return item;
	}
	
	/**
	 * 界面控件绑定
	 */
	private void initViews() {
		// Both buttons get the same listener, so it must tell them apart by the clicked view.
		loadingLayout = (LinearLayout)findViewById(R.id.todayhot_on_loading);
		webView = (WebView)findViewById(R.id.todayhot_theme_webview);
		feeView = (TextView)findViewById(R.id.todayhot_theme_fee);
		downloadButton = (Button)findViewById(R.id.todayhot_theme_pre_down);
		detailButton = (Button)findViewById(R.id.todayhot_theme_pre_detail);
		//查看详情
		detailButton.setOnClickListener(clickListener);
		//下载
		downloadButton.setOnClickListener(clickListener);
	}

	
	/**
	 * Does the same lookup as on the detail page: the ThemeID of the first DOWN_LOG row for
	 * itemId, or null when none matches or the value is "99". Quotes are doubled for the SQL
	 * literal, and the finally block closes cursor and database on every exit.
	 */
	final String getThemeIdFromLog(String itemId) {
		DatabaseManager manager = null;
		Cursor cursor = null;
		try {
			String themeIdColumn = "ThemeID";
			String sql = "select * from DOWN_LOG where id ='" + String.valueOf(itemId).replace("'", "''") + "'";
			manager = new DatabaseManager(this);
			cursor = manager.query(sql);
			if (cursor != null && cursor.getCount() > 0) {
				int index = cursor.getColumnIndex(themeIdColumn);
				cursor.moveToFirst();
				String id = cursor.getString(index);
				if (id.equals("99")) {
					return null;
				}
				else {
					return id;
				}
			}
		} 
		finally{
			if (cursor!=null)
				cursor.close();
			manager.close();
		}
		return null;
	}
	
	/**
	 * 初始化主题预览的数据
	 */
	private void loadPreviewData(){
		// Each call starts a new thread, so the loading stays off the main thread.
		new Thread(new ThemePreviewDataLoader(this)).start();
		
	}
	
	/**
	 * 判断主题是否已经下载
	 */
	final boolean isDownloaded() {
		// True when any DOWN_LOG row has this themeId; a quote in the id is doubled, so it's
		// becomes 'it''s' in the query. Cursor and database are closed on both paths.
		String sql = "select * from DOWN_LOG where id='" + String.valueOf(themeId).replace("'", "''") + "'";
		DatabaseManager manager = new DatabaseManager(context);
		Cursor cursor = manager.query(sql);
		boolean isDownloaded = false;
		if (cursor != null && cursor.getCount() > 0) {
			isDownloaded = true;
			cursor.close();
			manager.close();
		} else {
			cursor.close();
			manager.close();
		}
		return isDownloaded;
	}
	
	/**
	 * 应用主题
	 */
	final void applyThemeAsync() {
		// The dialog is shown on the calling thread before the apply work starts on a new thread,
		// and the dialog is passed to that runnable.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(context.getResources().getString(
				R.string.tab1_apply_theme));
		progressDialog.show();
		new Thread(new ThemePreviewApplyRunnable(this,progressDialog)).start();
	}
	
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	public BroadcastReceiver downloadReceiver = new ThemePreviewDownloadReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title request and the fullscreen flag are set before setContentView, which the
		// framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.todayhot_theme_preview);
		
		context = this;

		Intent intent= getIntent();

		previewUrl = intent.getStringExtra("previewUrl");
		
		// Extra keys must match the sender's exactly, including the lowercase detailurl.
		detailUrl = intent.getStringExtra("detailurl");
		
		marketUrl = intent.getStringExtra("marketUrl");
		
		actionId = intent.getStringExtra("actionId");
		
		themeId = intent.getStringExtra("id");
		
		applyText = getString(R.string.common_button_apply);
		
		buyText = getString(R.string.market_buy);
		
		downloadText = getString(R.string.common_button_download);
		
		initViews();
		
		//加载预览数据
		loadPreviewData();
		
		IntentFilter intentFilter = new IntentFilter("com.nd.android.pandahome2.widget.todayhot.download.finish");
		registerReceiver(downloadReceiver, intentFilter);
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registration in onCreate.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

}
