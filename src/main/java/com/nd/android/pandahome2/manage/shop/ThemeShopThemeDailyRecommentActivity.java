/*
 * Shows the daily recommended theme. One gallery lists recommended themes and another previews the
 * selected one, with a title, a price and a download button whose text changes when the theme has
 * already been downloaded. onCreate registers a receiver for the theme download broadcast, builds
 * the views and opens a loading dialog. onRecommendListLoaded hands a loaded list to handler as
 * message 1, and preloadThemes caches theme files before sending message 2. bindData renders
 * recommendTheme and needs both recommendList and recommendTheme to be set first.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.model.ThemeSummary;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;
import com.nd.android.util.PreviewImageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeShopThemeDailyRecommentActivity extends Activity {

	private ThemeProtocol themeManager;
	private TextView titleView;
	private TextView priceView;
	Button downloadButton;
	private Gallery recommendGallery;
	private Gallery previewGallery;
	LinearLayout mainLayout;
	/**
	 * Raw list of ThemeSummary items. bindData compares its first element with recommendTheme by
	 * reference to choose the title wording.
	 */
	ArrayList recommendList;
	ThemeSummary recommendTheme;
	LayoutInflater inflater;
	Context context;
	/**
	 * Download-log id for the bound theme. It is null when no row was found or the stored value is
	 * "99", and a non-null value switches the button to the apply label.
	 */
	String appliedThemeId;
	private DailyRecommendDownloadReceiver downloadReceiver = new DailyRecommendDownloadReceiver(this);
	Handler handler = new DailyRecommendHandler(this);
	private android.widget.AdapterView.OnItemClickListener previewItemClickListener = new DailyRecommendOpenListener(this);
	private android.widget.AdapterView.OnItemClickListener recommendItemClickListener = new DailyRecommendDownloadClickListener(this);
	/**
	 * Looks up DOWN_LOG by id and returns the ThemeID column of the first matching row. No match
	 * gives null, and a stored "99" also gives null. The finally block closes the cursor and the
	 * database on both returns.
	 */
	private String getDownloadedThemeId(String themeId) {
		String downedId = null;
		Cursor cursor = null;
		DatabaseManager dbm = null;
		try {
			dbm = new DatabaseManager(this);
			// quotes are doubled so the id cannot break out of the SQL literal
			String safeId = themeId == null ? null : themeId.replace("'", "''");
			cursor = dbm.query("select * from DOWN_LOG where id ='"+safeId+"'");
			if (cursor != null && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndex("ThemeID");
				cursor.moveToFirst();
				downedId = cursor.getString(columnIndex);
				if (downedId.equals("99")) {
					return null;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			dbm.close();
		}
		return downedId;

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.remcomment_title);
		priceView = (TextView) findViewById(R.id.theme_price);
		recommendGallery = (Gallery) findViewById(R.id.theme_shop_gallery_recomment_old);
		previewGallery = (Gallery) findViewById(R.id.theme_shop_gallery_preiview);
		mainLayout = (LinearLayout) findViewById(R.id.theme_shop_theme_daily_recomment_main);
		downloadButton = (Button) findViewById(R.id.theme_download);
		downloadButton.setOnClickListener(new DailyRecommendDownloadButtonListener(this));
		// The adapter named recommendAdapter goes on previewGallery, and
		// ThemeDailyRecommendAdapter goes on recommendGallery. Preview items respond to clicks,
		// while the recommend gallery responds to selection.
		RecommendGalleryAdapter recommendAdapter = new RecommendGalleryAdapter(this);
		previewGallery.setAdapter(recommendAdapter);
		previewGallery.setOnItemClickListener(previewItemClickListener);
		ThemeDailyRecommendAdapter previewAdapter = new ThemeDailyRecommendAdapter(
				this);
		recommendGallery.setAdapter(previewAdapter);
		recommendGallery.setOnItemSelectedListener(new DailyRecommendSelectionListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_theme_daily_recommended);
		context = this;
		inflater = this.getLayoutInflater();
		// Registered here and unregistered in onDestroy, so the two calls bracket the activity's
		// lifetime.
		IntentFilter filter = new IntentFilter("com.nd.android.pandahome2.theme.download");
		registerReceiver(downloadReceiver, filter);
		// The app context is set before ThemeProtocol is built and before the getAppString call
		// below.
		AppUtil.setAppContext(context);
		themeManager = new ThemeProtocol(context);
		initViews();
		new ClickProgressDialog(context,
				AppUtil.getAppString(R.string.txt_loading),
				new DailyRecommendRefreshListener(this), true);
		StatReporter.getInstance(this).reportEvent(1001);
	}

	/**
	 * Reads the price through getPath and the big image address through getSubtitle. A blank image
	 * address is reported to PreviewImageUtil. The button text is set from the price first and
	 * then overwritten with the apply label when a download-log id exists, so a downloaded priced
	 * theme shows apply rather than buy.
	 */
	final void bindData() {
		String themeName = recommendTheme.getName();
		String price = recommendTheme.getPath();
		String bigImageUrl = recommendTheme.getSubtitle();
		appliedThemeId = getDownloadedThemeId(recommendTheme.getId());
		if (bigImageUrl == null || bigImageUrl.trim().equals("")) {
			PreviewImageUtil.onMissingUrl();
		}
		// 构造适配器需要的对象
		ArrayList<ThemeSummary> themeShowList= new ArrayList<ThemeSummary>();
		themeShowList.add(recommendTheme);
		String showTitle = "";
		// Reference equality: only the exact object at index 0 gets the "today" wording, and any
		// other item, even an equal copy, gets the earlier wording.
		if (recommendList.get(0) == recommendTheme) {
			showTitle = String.format(
					AppUtil.getAppString(R.string.theme_shop_daily_recomment_tittle),
					AppUtil.getAppString(R.string.theme_shop_recomment_today), themeName);
		} else {
			showTitle = String.format(
					AppUtil.getAppString(R.string.theme_shop_daily_recomment_tittle),
					AppUtil.getAppString(R.string.theme_shop_recomment_ago), themeName);
		}
		titleView.setText(showTitle);
		if (price == null || price.trim().equals("")) {
			priceView.setText(R.string.text_for_free);
			downloadButton.setText(R.string.theme_shop_theme_downloading);
		} else {
			priceView.setText(String.format(
					AppUtil.getAppString(R.string.theme_shop_theme_price), price));
			downloadButton.setText(R.string.theme_shop_buy_label);
		}
		if (appliedThemeId != null) {
			downloadButton.setText(R.string.theme_shop_theme_apply);
		}
		RecommendGalleryAdapter adapter = (RecommendGalleryAdapter) previewGallery
				.getAdapter();
		adapter.clear();
		adapter.addItems(themeShowList);
		adapter.notifyDataSetChanged();
	}

	void onRecommendListLoaded(ArrayList list) {
		// An empty list only posts the not-exists runnable and sends nothing, so message 1 never
		// carries an empty list. Otherwise the first theme's file is cached before the list is
		// sent.
		if (list.isEmpty()) {
			Runnable r = new ThemeNotExistToastRunnable(this);
			handler.post(r);
		} else {
			ThemeSummary theme = (ThemeSummary) list.get(0);
			if (theme != null) {
				String url = theme.getSourceUrl();
				if (url != null && !url.equals("")) {
					ThemeProtocol.cacheFile(url);
				}
			}
			Message message = handler.obtainMessage(1);
			message.obj = list;
			message.sendToTarget();
		}
	}

	/**
	 * Replaces the recommend gallery's items and moves the selection to the first one.
	 */
	void updatePreviewAdapter(List list) {
		RecommendGalleryAdapter adapter = (RecommendGalleryAdapter) recommendGallery
				.getAdapter();
		adapter.clear();
		adapter.addItems(list);
		adapter.notifyDataSetChanged();
		recommendGallery.setSelection(0);
	}

	/**
	 * Caches each theme whose source address is non-empty and skips null or "" ones. Message 2 is
	 * sent once every cacheFile call in the loop has returned.
	 */
	final void preloadThemes() {
		for (Iterator iter = recommendList.iterator(); iter.hasNext();) {
			ThemeSummary theme = (ThemeSummary) iter.next();
			String url = theme.getSourceUrl();
			if (url == null || url.equals("")) {
				continue;
			} else {
				ThemeProtocol.cacheFile(url);
			}
		}
		Message message = handler.obtainMessage(2);
		message.sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}
}
