/*
 * Shows the detail page of one hot item and acts on it. onCreate starts a background
 * HandlerThread, registers a receiver for the download-finished broadcast and binds the views.
 * initViews then queues the info, icon and preview loaders on that thread, where they run one
 * after another. The package-visible fields hold the item's data and views for the listeners,
 * loaders and handlers that are given this activity. The helpers here parse JSON, cache icons on
 * external storage, and check DOWN_LOG or files to choose between install, apply, download and
 * buy; they also send skins to be applied or downloads to DownloadService.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadHelper;
import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahome2.skin.SkinPreferences;
import com.nd.android.pandahome2.skin.model.WidgetItem;
import com.nd.android.pandahome2.skin.dao.LocalSkinDao;
import com.nd.android.pandahome2.skin.online.DownloadService;
import com.nd.android.pandahome2.skin.online.SkinItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;
import com.nd.android.util.FileUtil;
import com.nd.android.util.JsonParser;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * 热门内容的详细页面。
 */
public class TodayHotDetailActivity extends Activity {
	// ID
	String themeId;
	String title;
	String author;
	String fee;
	String version;
	String category;
	String type;
	String intro;
	// 完整简介
	String fullDescription;
	String iconUrl;
	String previewUrl;
	String[] previewUrls;
	String screenshotUrl;
	String downloadUrl;
	String shareUrl;
	String size;
	
	String skinName;
	String packageName;
	
	// 图标
	Bitmap iconBitmap;

	// 预览图
	Bitmap[] previewBitmaps;
	
	Handler uiHandler = new DetailHandler(this);
	
	/**
	 * Bound to workerThread's looper in onCreate and null before then, so no post method may run
	 * earlier. Tasks posted here run one at a time, in posting order.
	 */
	Handler workerHandler;
	
	private HandlerThread workerThread;
	
	DetailImageAdapter skinInfo;
	
	TextView nameView;
	
	ImageView iconView;
	
	private ImageView ratingView;
	
	TextView feeView;
	
	TextView introView;
	
	TextView detailView;
	
	Gallery previewGallery;
	
	Button downloadButton;
	
	private Button backButton;
	
	LinearLayout loadingLayout;
	
	private LinearLayout loadingIntroLayout;
	
	private LinearLayout loadingPreviewLayout;
	
	LinearLayout introLayout;
	
	private View noDataView;
	
	TextView allInfoButton;
	
	ScrollView contentScroll;

	/**
	 * Each post method replaces its field with a fresh task, so only the most recently queued task
	 * of each kind is kept here.
	 */
	private Runnable infoTask;
	
	private Runnable iconTask;
	
	private Runnable previewTask;
	
	private Runnable extraTask;
	
	
	/**
	 * Set to this in onCreate. isInstalled, applyTheme, showShopDetail and startDownload read it,
	 * so they need onCreate to have run.
	 */
	Context context;
	
	/**
	 * Passes the text through StringUtils.readText; if that gives a non-empty string, it parses it
	 * and walks down result, then data. Returns the first element of that array, or null when the
	 * string is null or empty, when either key is absent, or when the array is empty. For
	 * {"result":{"data":[A,B]}} it returns A.
	 */
	public static JsonParser parseFirstItem(String text){
		JsonParser jsonParser;
		JsonParser result = null;
		String outString = StringUtils.readText(text);
		if(outString!=null && !outString.equals(""))
		{
			jsonParser = JsonParser.parse(outString,null);
			jsonParser = jsonParser.getObject("result");
			if (jsonParser != null)
				jsonParser = jsonParser.getObject("data");
			
			Vector vector;
			if (jsonParser!=null)
				vector = jsonParser.getArray();
			else
				vector = new Vector();
			if (vector.size() > 0){
				result = (JsonParser)vector.get(0);
			}
		}
		return result;
	}
	
	/**
	 * Maps a rating string to one of six star images: "3" shows todayhot_rating_3. Values outside
	 * 0 to 5 leave the image unchanged, and a non-numeric string makes parseInt throw
	 * NumberFormatException. ratingView must already be bound by initViews.
	 */
	final void setRatingImage(String ratingNum) {
		int rating = Integer.parseInt(ratingNum);
		switch (rating) {
		case 0:
			ratingView.setImageResource(R.drawable.todayhot_rating_0);
			break;
		case 1:
			ratingView.setImageResource(R.drawable.todayhot_rating_1);
			break;
		case 2:
			ratingView.setImageResource(R.drawable.todayhot_rating_2);
			break;
		case 3:
			ratingView.setImageResource(R.drawable.todayhot_rating_3);
			break;
		case 4:
			ratingView.setImageResource(R.drawable.todayhot_rating_4);
			break;
		case 5:
			ratingView.setImageResource(R.drawable.todayhot_rating_5);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Registered in onCreate for the download-finished action and unregistered in onDestroy.
	 */
	public BroadcastReceiver downloadReceiver = new DetailDownloadReceiver(this);
	
	/**
	 * Blocking: it may open a network connection, so it belongs on the worker thread. The cache
	 * file is named by AppUtil.getFileName of the URL, so two URLs with the same file name share
	 * one cached icon. A cached file is decoded from disk; otherwise the image is downloaded,
	 * decoded and saved there. Returns null when the URL is malformed or the download fails,
	 * because those exceptions are only printed.
	 */
	final Bitmap loadIcon(String inIconUrl) {
		Bitmap iconBitmap = null;
		String fileName = AppUtil.getFileName(inIconUrl);
		File localIcon = new File("/sdcard/PandaHome2/hot/.icon/"+fileName);
		if (!localIcon.exists()){
			HttpURLConnection huc = null;
			InputStream is = null;
			try {
				URL url = new URL(inIconUrl);
				huc = (HttpURLConnection) url.openConnection();
				huc.setDoInput(true);
				// Allows up to 60 seconds to connect but only 5 seconds between reads.
				huc.setConnectTimeout(60000);
				huc.setReadTimeout(5000);
				huc.connect();
				is = huc.getInputStream();
				iconBitmap  = BitmapFactory.decodeStream(is);
				FileUtil.saveBitmap("/sdcard/PandaHome2/hot/.icon/", fileName, iconBitmap);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, so the stream is closed and the connection
				// released before the method returns.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (huc != null)
					huc.disconnect();
			}
		}
		else
			iconBitmap = BitmapFactory.decodeFile(localIcon.getPath());
		return iconBitmap;
	}
	

	private ThemeItem getShopItem(String id){
		ThemeItem item = ThemeProtocol.fetchThemeDetail(id);
		return item;
	}
	
	/**
	 * Returns the ThemeID column of the first DOWN_LOG row whose id matches, or null when no row
	 * matches or the stored value is "99". Single quotes are doubled to keep the value inside the
	 * SQL literal, so a'b becomes 'a''b'.
	 */
	final String getThemeIdFromLog(String itemId) {
		DatabaseManager manager = null;
		Cursor cursor = null;
		try {
			String themeIdColumn = "ThemeID";
			String query = "select * from DOWN_LOG where id ='" + String.valueOf(itemId).replace("'", "''") + "'";
			manager = new DatabaseManager(TodayHotDetailActivity.this);
			cursor = manager.query(query);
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
		} finally{
			// Cursor and database are closed even on the early returns inside the try.
			if (cursor!=null)
				cursor.close();
			manager.close();
		}
		return null;
	}
	
	/**
	 * What counts as installed depends on type. Types "1" and "3" need the downloaded file under
	 * /sdcard/download, "2" needs a DOWN_LOG row for themeId, and any other type needs the file
	 * under the skins Packages folder. type must be set, plus downloadUrl for the file-based
	 * types, and the check does its file or database work on the calling thread.
	 */
	private boolean isInstalled(){
		boolean isInstalled = false;
		if (type.equals("1") || type.equals("3")) {
			String fileName = AppUtil.getFileName(downloadUrl);
			File sourceFile = new File("/sdcard/download/" + fileName);
			isInstalled = sourceFile.exists();
		} else {
			if (type.equals("2")){
				String sql = "select * from DOWN_LOG where id='" + String.valueOf(themeId).replace("'", "''")
						+ "'";
				DatabaseManager manager = new DatabaseManager(context);
				Cursor cursor = manager.query(sql);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();
					manager.close();
					isInstalled = true;
				} else {
					cursor.close();
					manager.close();
				}
			}
			else {
				String fileName = AppUtil.getFileName(downloadUrl);
				File sourceFile = new File("/sdcard/PandaHome2/skins/Packages/" + fileName);
				isInstalled = sourceFile.exists();
			}
		}
		return isInstalled;
	}
	
	/**
	 * Installed items of type "1" or "3" get Install, and other installed items get Apply. Items
	 * not yet installed get Download when fee equals the localized free text and Buy otherwise, so
	 * a free item's fee must hold exactly that string.
	 */
	final void updateButton() {
		if (isInstalled()) {
			if (type.equals("1") || type.equals("3")) {
				downloadButton.setText(R.string.common_button_install);
			} else {
				downloadButton.setText(R.string.common_button_apply);
			}
		} else {
			if (fee.equals(getString(R.string.dynamic_wallpaper_free))) {
				downloadButton.setText(R.string.common_button_download);
			} else {
				downloadButton.setText(R.string.market_buy);
			}
		}
	}
	
	/**
	 * Without the skin's host package installed, only a tip is shown. Otherwise the local skin is
	 * looked up by themeId parsed as an int, and an apply broadcast is sent carrying the package
	 * name, preview path and skin id. The skin id is also stored in SkinPreferences under the
	 * package name.
	 */
	final void applySkin() {
		Context context = TodayHotDetailActivity.this;
		boolean exist = AppUtil.isPackageInstalled(context, packageName);
		if (!exist) {
			Toast.makeText(context, R.string.widget_skin_widget_install_tip,
					2000).show();
		} else {
			final LocalSkinDao skinDao = new LocalSkinDao(context);
			WidgetItem widget = new WidgetItem();
			int skinId = Integer.parseInt(themeId);
			widget = skinDao.queryById(skinId);
			Intent skinIntent = new Intent();
			skinIntent.setAction("nd.panda.skin.apply");
			skinIntent.putExtra("packagename", packageName);
			String skinFile = widget.getPreviewPath();
			skinIntent.putExtra("skinfile", skinFile);
			skinIntent.putExtra("skinid", widget.getId());
			context.sendBroadcast(skinIntent);

			SkinPreferences.putIntPreference(context, packageName, widget
					.getId());

			Toast.makeText(context,
					R.string.widget_skin_send_apply_request, 2000).show();
		}
	}
	
	final void applyTheme(){
		// Shows an indeterminate progress dialog first, then hands it to the
		// DetailShareClickListener given to the ClickProgressDialog.
		final ProgressDialog progressDialog = ProgressDialog.show(context, null,
				AppUtil.getAppString(R.string.tab1_apply_theme), true);
		new ClickProgressDialog(context, AppUtil.getAppString(R.string.tab1_apply_theme),
		new DetailShareClickListener(this,progressDialog), true);
	}
	/**
	 * Needs setContentView and workerHandler set up first, which onCreate does. The three loads
	 * are posted in order to the single worker thread, so the info loads before the icon and the
	 * icon before the previews.
	 */
	public void initViews() {
		
		// 根据容器查找控件
		nameView = (TextView)findViewById(R.id.todayhot_name);
		iconView = (ImageView)findViewById(R.id.todayhot_icon);
		ratingView = (ImageView) findViewById(R.id.todayhot_star);
		feeView = (TextView)findViewById(R.id.todayhot_fee);
		introView = (TextView)findViewById(R.id.todayhot_intro_main);
		detailView = (TextView)findViewById(R.id.todayhot_intro_detail);
		previewGallery = (Gallery)findViewById(R.id.todayhot_preview);
		downloadButton = (Button)findViewById(R.id.todayhot_download_btn);
		backButton = (Button) findViewById(R.id.todayhot_btn_back);
		loadingLayout = (LinearLayout)findViewById(R.id.todayhot_on_loading);
		loadingIntroLayout = (LinearLayout) findViewById(R.id.todayhot_on_loading_allintro);
		loadingPreviewLayout = (LinearLayout) findViewById(R.id.todayhot_on_loading_preImage);
		allInfoButton = (TextView)findViewById(R.id.todayhot_btn_all_info);
		contentScroll = (ScrollView)findViewById(R.id.todayhot_content_sv);
		noDataView = (LinearLayout)findViewById(R.id.todayhot_no_data);
		introLayout = (LinearLayout)findViewById(R.id.todayhot_all_intro);

		allInfoButton.setOnClickListener(new DetailRetryClickListener(this));

		//关闭页面
		backButton.setOnClickListener(new DetailCloseClickListener(this));
		
		// 设置下载按钮
		downloadButton.setOnClickListener(new DetailButtonClickListener(this));

		// 异步加载数据
		postInfoLoad();
		// 显示应用图标
		postIconLoad();
		// 显示预览图
		postPreviewLoad();
	}
	
	public void postInfoLoad() {
		infoTask = new DetailDataLoader(this);
		workerHandler.post(infoTask);
	}
	
	public void postIconLoad() {
		iconTask = new DetailIconLoader(this);
		workerHandler.post(iconTask);
	}

	public void postPreviewLoad() {
		previewTask = new DetailPreviewImagesLoader(this);
		workerHandler.post(previewTask);
	}
	
	/**
	 * Queued behind whatever is already pending on the worker thread.
	 */
	public void postExtraLoad() {
		extraTask = new DetailDescLoader(this);
		workerHandler.post(extraTask);
	}
	
	/**
	 * Fetches the theme detail for themeId through ThemeProtocol and hands it to
	 * ThemeDownloadHelper, setting AppUtil's context first.
	 */
	public void showShopDetail(){
		ThemeItem item = getShopItem(themeId);
		AppUtil.setAppContext(context);
		new ThemeDownloadHelper().download(context,item);
	}
	
	/**
	 * Opens downloadUrl with whatever activity handles ACTION_VIEW; if none does, startActivity
	 * throws ActivityNotFoundException.
	 */
	public void openUrl(){
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadUrl));
		startActivity(intent);
	}
	
	/**
	 * Hands DownloadService a batch of one: count is 1 and each extra key carries index 0, as in
	 * url0. The SkinItem carries version in its logo URL field and intro in its size field.
	 * previewUrls must hold at least one entry, or this throws.
	 */
	public void startDownload(){
		Intent service = new Intent(context, DownloadService.class);
		service.putExtra("count", 1);
		SkinItem item = new SkinItem();
		item.setName(title);
		item.setPreviewUrl(previewUrls[0]);
		item.setExtra(author);
		item.setDownloadUrl(downloadUrl);
		item.setId(themeId);
		item.setLogoUrl(version);
		item.setPrice(fee);
		item.setSize(intro);
		
		service.putExtra("url"+0, downloadUrl);
		service.putExtra("packagename"+0, packageName);
		service.putExtra("object"+0, item);
		context.startService(service);
		Toast.makeText(context, context.getString(R.string.txt_downloading), 2000).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.todayhot_detail_activity);
		setTitle(R.string.todayhot_detail_title);
		
		// The worker thread and its handler must exist before initViews, which posts tasks to
		// them.
		workerThread = new HandlerThread("hot_thread");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		
		context = this;
		
		// Registered before initViews starts any loading.
		final IntentFilter downloadFilter = new IntentFilter("com.nd.android.pandahome2.widget.todayhot.download.finish");
		registerReceiver(downloadReceiver, downloadFilter);
		
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
		// quit drops tasks still waiting on the worker thread, while a task already running goes
		// on to its end.
		workerThread.quit();
	}
	
}
