/*
 * Grid of online skins for one widget package. onCreate defaults the package name, and only for
 * the clock-weather package does it start LoadListRunnable on a new thread. loadList fetches the
 * chosen category page, caches each item's logo and passes the result to ListResultHandler;
 * showWidgetList replaces the adapter contents with a result. Any other package just hides the
 * wait layouts and shows a tip.
 */
package com.nd.android.pandahome2.skin.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.android.pandahome2.skin.SkinCategory;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SkinOnlineListActivity extends Activity {

	Resources resources;
	Context context;

	GridView gridView;
	LinearLayout waitLayout;
	LinearLayout waitLayout2;

	String packageName;
	SkinCategory category;

	LayoutInflater inflater = null;
	/**
	 * Static, so the latest record count can be read without a reference to this screen;
	 * applyPageInfo overwrites it with each result.
	 */
	public static int pageSize = 0;

	boolean loading;
	int page = 1;
	int perPage = 10;

	private Handler uiHandler = new ListResultHandler(this);

	private void applyPageInfo(PageInfo info) {
		page = info.pageIndex;
		SkinOnlineListActivity.pageSize = info.recordNum;
	}

	/**
	 * Page info is applied first, then the adapter is cleared before adding, so each result
	 * replaces the grid rather than appending to it.
	 */
	void showWidgetList(SkinDownloadState result) {
		List data = result.getItems();
		PageInfo pageInfo = result.getTarget();
		applyPageInfo(pageInfo);
		SkinListAdapter skinListAdapter = (SkinListAdapter) gridView.getAdapter();
		skinListAdapter.clear();
		skinListAdapter.addItems(data);
		skinListAdapter.notifyDataSetChanged();
	}

	/**
	 * Blocks on the fetch and on every logo download, so it must not run on the main thread. When
	 * isRunning() is true it posts NetworkErrorRunnable and sends nothing else. Otherwise message
	 * 1 carries the result, which is null if the category matches none of the three cases.
	 */
	final void loadList(SkinCategory category, String packageName, int loadedLatestPage, int perPage) {
		SkinDownloadState result = null;
		switch (category) {
		case RECOMMENT:
			result = ProtocolController.fetchSkinList(SkinCategory.RECOMMENT, packageName, loadedLatestPage, perPage);
			break;
		case NEW:
			result = ProtocolController.fetchSkinList(SkinCategory.NEW, packageName, loadedLatestPage, perPage);
			break;
		case HOT:
			result = ProtocolController.fetchSkinList(SkinCategory.HOT, packageName, loadedLatestPage, perPage);
			break;
		}
		if (result != null) {
			if (result.isRunning()) {
				this.uiHandler.post(new NetworkErrorRunnable(this));
				return;
			}
			downloadPreviews(result);
		}
		uiHandler.obtainMessage(1, result).sendToTarget();
	}

	/**
	 * Skips files already cached, so revisiting a page fetches only logos not yet on the sdcard.
	 */
	private void downloadPreview(String url, String fileName) {
		String filename = AppUtil.buildImageCacheName(url, "/sdcard/PandaHome2/skins/Pictures/" + fileName);
		File file = new File(filename);
		if (!file.exists()) {
			ProtocolController.downloadFile(url, filename);
		}
	}

	private void initViews() {
		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
		gridView = (GridView) findViewById(R.id.widget_skin_online_skin_list);
		gridView.setOnItemClickListener(new SkinItemClickListener(this));
		SkinListAdapter adapter = new SkinListAdapter(this);
		gridView.setAdapter(adapter);
	}

	/**
	 * Caches logos, not previews, in the same Pictures/<skin id> naming the detail screen uses.
	 */
	private void downloadPreviews(SkinDownloadState result) {
		Iterator it = result.getItems().iterator();
		while (it.hasNext()) {
			SkinItem item = (SkinItem) it.next();
			downloadPreview(item.getLogoUrl(), item.getId());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_skin_online_list_layout);
		context = this;
		resources = getResources();
		inflater = getLayoutInflater();
		Intent intent = getIntent();
		String packageName = intent.getStringExtra("packagename");
		SkinCategory category = SkinCategory.fromOrdinal(intent.getIntExtra("nd.panda.skin.catagory", -1));
		this.packageName = packageName;
		if (this.packageName == null) {
			this.packageName = "com.nd.android.widget.pandahome.clockweather";
		}

		initViews();
		// Only the clock-weather package gets an online list; for any other package no thread
		// starts.
		if (this.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather")) {
			new Thread(new LoadListRunnable(this, category)).start();
		} else {
			waitLayout.setVisibility(View.GONE);
			waitLayout2.setVisibility(View.GONE);
			Toast.makeText(context, R.string.widget_skin_online_not_exist_tip, 2000).show();
		}
	}
}
