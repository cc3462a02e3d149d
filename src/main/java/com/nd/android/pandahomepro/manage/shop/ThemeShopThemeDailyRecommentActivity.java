package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.bean.ThemeInfo;
import com.nd.android.pandahomepro.db.DownloadLogDatabase;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily recommendation screen. Its handler takes message 1 when the list is loaded and message 2
 * when the list images are cached. The download receiver lives from onCreate to onDestroy.
 */
public class ThemeShopThemeDailyRecommentActivity extends Activity {
	
	/** Context */
	Context context;
	/** Xml inflater */
	LayoutInflater inflater;
	/**  remcomment list */
	ArrayList recommendList;
	/** Old remcomment gallery */
	Gallery oldGallery;
	/** Preview gallery */
	Gallery previewGallery;
	/** Download button */
	Button downloadButton;
	/** Remcomment title */
	TextView remcommentTitle;
	/** Theme price */
	TextView themePrice;
	/** Main layout */
	LinearLayout mainLayout;
	/** Theme info */
	ThemeInfo themeInfo;
	/** Applied theme id */
	String appliedThemeId;
	/** Theme downloader */
	private ThemeDownloader downloadManager;
	/** Download receiver */
	private DownloadReceiver downloadReceiver = new DownloadReceiver(this);
	/** Handler */
	Handler handler = new RecommendHandler(this);
	/** Preview gallery item click listener */
	private AdapterView.OnItemClickListener oldItemClickListener = new OldItemClickListener(
			this);
	/** Item click listener */
	private AdapterView.OnItemClickListener previewItemClickListener = new PreviewItemClickListener(
			this);
	
	/**
	 * Query the download theme id from download log database
	 * 
	 * @param themeId
	 * @return The download theme id, or null if none is logged or it is "99"
	 */
	final String queryThemeIdFromLog(String themeId) {
		DownloadLogDatabase db = null;
		Cursor cursor = null;
		try {
			db = new DownloadLogDatabase(this);
			// escape quotes so the id cannot break out of the SQL literal
			String safeId = themeId == null ? null : themeId.replace("'", "''");
			// Only the first matching row is read. For example, id a'b becomes id ='a''b'; a null
			// id is written as the literal 'null'.
			String sql = "select * from DOWN_LOG where id ='" + safeId + "'";
			cursor = db.rawQuery(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					int themeIndex = cursor.getColumnIndex("ThemeID");
					cursor.moveToFirst();
					String realThemeId = cursor.getString(themeIndex);
					if (realThemeId.equals("99")) {
						return null;
					} else {
						return realThemeId;
					}
				}

			}
		} finally {
			// The cursor is closed before the database that produced it.
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}

		return null;
	}

	/**
	 * Show the given list in the old recommend gallery
	 */
	static void updateOldGallery(ThemeShopThemeDailyRecommentActivity activity, List list) {
		RecommendPreviewAdapter adapter = (RecommendPreviewAdapter) activity.oldGallery.getAdapter();
		adapter.clear();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
		// Selection returns to the first item after every refill.
		activity.oldGallery.setSelection(0);
	}

	/**
	 * Handle the loaded recommend list
	 */
	static void onRecommendListLoaded(ThemeShopThemeDailyRecommentActivity activity, ArrayList list) {
		// An empty list posts EmptyRecommendRunnable instead of sending message 1.
		if (list.isEmpty()) {
			activity.handler.post(new EmptyRecommendRunnable(activity));
		} else {
			ThemeInfo first = (ThemeInfo) list.get(0);
			if (first != null) {
				String imageUrl = first.getImageUrl();
				// A first theme without an image URL is not cached; the list is still sent.
				if (imageUrl != null && !imageUrl.equals("")) {
					ThemeDownloader.cacheImage(imageUrl);
				}
			}
			// Message 1 carries the whole list in obj for RecommendHandler.
			Message message = activity.handler.obtainMessage(1);
			message.obj = list;
			message.sendToTarget();
		}
	}

	/**
	 * Show title, price, button state and preview of the current theme
	 */
	static void showSelectedTheme(ThemeShopThemeDailyRecommentActivity activity) {
		String name = activity.themeInfo.getName();
		String price = activity.themeInfo.getPrice();
		String downloadUrl = activity.themeInfo.getDownloadUrl();
		// The log is queried again on every call, so the button reflects downloads made since the
		// last selection.
		activity.appliedThemeId = activity.queryThemeIdFromLog(activity.themeInfo.getId());
		if (downloadUrl == null || downloadUrl.trim().equals("")) {
			Logger.warn();
		}
		// The preview gallery only ever holds the current theme.
		List list = new ArrayList<>();
		list.add(activity.themeInfo);
		// Identity comparison: only the exact object at index 0 gets the "today" label; every
		// other theme gets "ago".
		String title = activity.recommendList.get(0) == activity.themeInfo
				? String.format(ActivityHelper.getString(R.string.theme_shop_daily_recomment_tittle),
						ActivityHelper.getString(R.string.theme_shop_recomment_today), name)
				: String.format(ActivityHelper.getString(R.string.theme_shop_daily_recomment_tittle),
						ActivityHelper.getString(R.string.theme_shop_recomment_ago), name);
		activity.remcommentTitle.setText(title);
		// A null or blank price counts as free.
		if (price != null && !price.trim().equals("")) {
			String priceText = String.format(ActivityHelper.getString(R.string.theme_shop_theme_price), price);
			activity.themePrice.setText(priceText);
			activity.downloadButton.setText(R.string.theme_shop_buy_label);
		} else {
			activity.themePrice.setText(R.string.text_for_free);
			activity.downloadButton.setText(R.string.theme_shop_theme_downloading);
		}
		// A logged theme id overrides both the buy and the download label with apply.
		if (activity.appliedThemeId != null) {
			activity.downloadButton.setText(R.string.theme_shop_theme_apply);
		}
		RecommendPreviewAdapter adapter = (RecommendPreviewAdapter) activity.previewGallery.getAdapter();
		adapter.clear();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Load the images of the recommend list
	 */
	static void loadRecommendImages(ThemeShopThemeDailyRecommentActivity activity) {
		// Images are cached in list order. Entries without an image URL are skipped.
		for (ThemeInfo info : (ArrayList<ThemeInfo>) activity.recommendList) {
			String imageUrl = info.getImageUrl();
			if (imageUrl == null || imageUrl.equals("")) {
				continue;
			}
			ThemeDownloader.cacheImage(imageUrl);
		}
		// Message 2 is sent only after every image in the list was cached.
		activity.handler.obtainMessage(2).sendToTarget();
	}

	/**
	 * When activity was created, set activity main layout, and get views. Set
	 * recommend gallery and download button listerner
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_theme_daily_recommended);
		this.context = this;
		inflater = this.getLayoutInflater();
		// register receiver
		IntentFilter filter = new IntentFilter(
				"com.nd.android.pandahomepro.theme.download");
		// Must stay paired with unregisterReceiver in onDestroy.
		this.registerReceiver(downloadReceiver, filter);
		// Runs before the ActivityHelper.getString calls made later in this method.
		ActivityHelper.init(context);

		downloadManager = new ThemeDownloader(context);

		remcommentTitle = (TextView) this.findViewById(R.id.remcomment_title);
		themePrice = (TextView) this.findViewById(R.id.theme_price);
		oldGallery = (Gallery) this
				.findViewById(R.id.theme_shop_gallery_recomment_old);
		previewGallery = (Gallery) this
				.findViewById(R.id.theme_shop_gallery_preiview);
		mainLayout = (LinearLayout) this
				.findViewById(R.id.theme_shop_theme_daily_recomment_main);
		downloadButton = (Button) this.findViewById(R.id.theme_download);

		downloadButton.setOnClickListener(new DownloadClickListener(this));

		RecommendPreviewAdapter previewAdapter = new RecommendPreviewAdapter(
				this);
		previewGallery.setAdapter(previewAdapter);
		previewGallery.setOnItemClickListener(oldItemClickListener);

		OldRecommendAdapter oldAdapter = new OldRecommendAdapter(this);
		oldGallery.setAdapter(oldAdapter);
		oldGallery.setOnItemSelectedListener(new OldGallerySelectListener(this));

		new com.nd.android.util.BackgroundTask(context, ActivityHelper
				.getString(R.string.txt_loading), new LoadingCallback(this), '\0');
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(downloadReceiver);
	}
}
