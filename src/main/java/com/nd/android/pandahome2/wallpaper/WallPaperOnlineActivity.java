/*
 * Lists online wallpapers in a grid with four tabs (recommend, latest, hotest, search), each with
 * its own list, page number and saved scroll position. Loads run on new threads through
 * OnlineLoadRunnable. fetchPage builds a URL from urlFormat or searchFormat, parses the reply with
 * WallPaperUtils and appends the items to the tab's list on the UI thread via handler.post. It
 * then hands the items to a five-thread pool for thumbnail downloads. Stopping a scroll on the
 * last item asks for the next page. Categories load on start-up and are shown in a popup grid; a
 * nonzero cateId filters the tab URLs. The active list is published in the static currentList so
 * the detail screen can read it by index.
 */
package com.nd.android.pandahome2.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DisplayUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 联网壁纸Activity
 * <p/>
 * 主要功能是显示联网壁纸信息
 */
public class WallPaperOnlineActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private GridView papersGrid;
	private Button localPaperButton;
	CheckedTextView recommendTab;
	private CheckedTextView latestTab;
	private CheckedTextView hotestTab;
	private CheckedTextView searchTab;

	private ImageView kindIcon;
	TextView kindText;

	WallPaperOnlineAdapter adapter;

	View loadingView;

	/** Set while a page loads, cleared by the handler once it is in; a stop at the grid's end loads no page meanwhile. */
	boolean loading;
	
	String searchKeyword;

	ArrayList recommendList;
	ArrayList latestList;
	ArrayList hotestList;
	private ArrayList searchList;
	
	/**
	 * Server code of the active tab as mapped in selectTab: 19 recommend, 4 latest, 14 hotest, 3
	 * search. It also picks the list that fetchPage appends to.
	 */
	private int navType = 19;

	/**
	 * First visible grid position saved per browse tab when scrolling stops and restored by
	 * selectTab; the search tab keeps none.
	 */
	private int recommendScroll = 0;
	private int latestScroll = 0;
	private int hotestScroll = 0;

	/**
	 * Static and public so the detail screen can index it. After setupAdapter or selectTab it is
	 * the very list object of a tab, not a copy.
	 */
	public static ArrayList currentList;

	/**
	 * Row of the category grid that gets the marker icon; it must be below kinds.size().
	 */
	int kindIndex = 0;

	View kindsPopup;

	View searchView;

	private String domainCn = "cn.wallpapers.example";
	private String domainEn = "en.wallpapers.example";

	private String dnsPrefix = "{DNS}";

	/**
	 * {DNS}, {nav} and {page} are filled by plain string replacement in buildNavStream.
	 */
	private final String urlFormat = "http://{DNS}/Pic.ashx?mt=4&st={nav}&mo=0&pi={page}&pz=15&Resolution=960*800";

	/**
	 * Category filter: 0 means none, and any other value appends a cateid parameter to tab URLs
	 * but not to search URLs.
	 */
	int cateId = 0;

	/**
	 * Contains only the {DNS} and {page} placeholders; the encoded keyword is appended after
	 * keyword=.
	 */
	private final String searchFormat = "http://{DNS}/Pic.ashx/SearchPic?mt=4&st=4&pi={page}&pz=15&Resolution=960*800&keyword=";

	private final String navReplacement = "{nav}";

	private final String pageReplacement = "{page}";

	/**
	 * Page asked for by the next fetch. selectTab copies in the tab's saved page, and
	 * onScrollStateChanged advances it and writes it back to that tab's field.
	 */
	private int currentPage = 1;

	private int recommendPage = 1;

	private int latestPage = 1;

	private int hotestPage = 1;

	private int searchPage = 1;

	/**
	 * Created in onCreate with five threads; it runs the thumbnail downloads.
	 */
	private ExecutorService executor;

	private final int messageDataReady = 10000;

	private final int messageEmpty = 10001;

	/**
	 * Sent by submitSearch after the search list is cleared and before the first search page
	 * loads.
	 */
	private final int messageSearchReset = 10002;

	private List kindList;

	List kinds;

	/**
	 * A wallpaper without a download URL never opens the detail screen. Otherwise only the
	 * position is passed, and the detail screen reads currentList itself.
	 */
	private void showDetail(int position) {
		if (((WallPaperVO) currentList.get(position)).getDownloadUrl() == null) {
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_download_failed),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this,
					WallPaperDetailOnlineActvitiy.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_wp_vo_pos",
					position);
			this.startActivity(intent);
		}
	}

	/**
	 * The tapped tab becomes checked and unclickable so it cannot be picked twice; the other three
	 * are unchecked and made clickable.
	 */
	void selectTab(View view) {
		((CheckedTextView) view).setChecked(true);
		((CheckedTextView) view).setClickable(false);

		List others = new ArrayList();
		others.add(recommendTab);
		others.add(latestTab);
		others.add(hotestTab);
		others.add(searchTab);

		// remove(Object) drops the tapped view by equality, leaving the other three tabs.
		others.remove(view);

		for (Object obj : others) {
			View otherView = (View) obj;
			((CheckedTextView) otherView).setChecked(false);
			((CheckedTextView) otherView).setClickable(true);
		}

		ArrayList list = null;
		int index = 0;

		switch (view.getId()) {
		case R.id.tv_recommend:
			navType = 19;
			list = recommendList;
			currentPage = recommendPage;
			index = recommendScroll;
			break;

		case R.id.tv_latest:
			navType = 4;
			list = latestList;
			currentPage = latestPage;
			index = latestScroll;
			break;

		case R.id.tv_hotest:
			navType = 14;
			list = hotestList;
			currentPage = hotestPage;
			index = hotestScroll;
			break;

		// Search always restarts with an empty list and shows the search box; nothing loads until
		// a keyword is submitted.
		case R.id.tv_search:
			navType = 3;
			searchList.clear();
			list = searchList;
			currentPage = searchPage;
			showSearchView();
			break;
		}

		currentList = list;
		adapter.setItems(list);
		
		// For the three browse tabs, the keyword is cleared so fetchPage returns to the browse
		// URL, the saved scroll is restored, and an empty list triggers a first load.
		if (navType != 3) {
			hideKeyboard();
			if (searchView != null) {
				searchView.setVisibility(View.GONE);
			}
			searchKeyword = null;
			papersGrid.setSelection(index);
		}

		if (navType != 3) {
			if (list == null || list.size() == 0) {
				loadNextPage();
			}
		}
	}

	/**
	 * Does nothing while no categories have arrived, leaving the popup grid without an adapter.
	 */
	private void buildKindGrid(GridView kindsGrid) {
		if (kinds == null || kinds.size() == 0) {

		} else {
			// This local array hides the kinds field, so this.kinds is the category list.
			String[] kinds = new String[this.kinds.size()];
			for (int i = 0; i < kinds.length; i++) {
				kinds[i] = ((WallPaperCategoryVO) this.kinds.get(i)).getName();
			}

			kindList = new ArrayList();

			for (String kind : kinds) {
				HashMap map = new HashMap();
				map.put("image", null);
				map.put("title", kind);
				kindList.add(map);
			}

			// 标记当前选中的分类
			((HashMap) kindList.get(kindIndex))
					.put("image", R.drawable.wp_mgr_kind_icon);
			// 列表项

			SimpleAdapter adapter = new SimpleAdapter(this, kindList, R.layout.wallpaper_kinds_grid_item, new String[] {
					"image", "title" }, new int[] { R.id.im_flag, R.id.tv_kind });

			// Rows other than kindIndex keep a null image and so show no marker.
			kindsGrid.setAdapter(adapter);
			kindsGrid.setOnKeyListener(new PopupKeyListener(this));
			kindsGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		}
	}

	/**
	 * Batches are queued on the five-thread pool; extra batches wait for a free thread.
	 */
	private void loadInBackground(List details) {
		executor.execute(new ThumbnailDownloadRunnable(this, details));
	}
	
	private void initViews() {
		localPaperButton = (Button) this.findViewById(R.id.btn_local_paper);

		recommendTab = (CheckedTextView) this.findViewById(R.id.tv_recommend);
		latestTab = (CheckedTextView) this.findViewById(R.id.tv_latest);
		hotestTab = (CheckedTextView) this.findViewById(R.id.tv_hotest);
		searchTab = (CheckedTextView) this.findViewById(R.id.tv_search);

		papersGrid = (GridView) this.findViewById(R.id.gv_all_papers);

		kindIcon = (ImageView) this.findViewById(R.id.im_kind);
		kindText = (TextView) this.findViewById(R.id.tv_kind);
		
		loadingView = this.findViewById(R.id.common_loading);

		this.papersGrid.setColumnWidth(DisplayUtil.dipToPx(this, 150.0F));

		kindText.setOnClickListener(this);
		kindIcon.setOnClickListener(this);
		localPaperButton.setOnClickListener(this);

		bindTabListeners();

		loadKindList();

		setupAdapter();
	}

	private void bindTabListeners() {
		recommendTab.setOnClickListener(this);
		latestTab.setOnClickListener(this);
		hotestTab.setOnClickListener(this);
		searchTab.setOnClickListener(this);

		recommendTab.setChecked(true);
		recommendTab.setClickable(false);
	}

	/**
	 * loadNextPage starts its thread before the adapter exists. The fetched items arrive through
	 * handler.post, which can only run on the UI thread after onCreate returns, so the adapter is
	 * in place by then.
	 */
	private void setupAdapter() {
		currentList = recommendList;

		loadNextPage();

		adapter = new WallPaperOnlineAdapter(this, recommendList,handler);
		papersGrid.setAdapter(adapter);
		papersGrid.setOnItemClickListener(this);
		papersGrid.setOnScrollListener(this);
	}
	
	/**
	 * With no network, only a toast shows and the loading flag is left as it was.
	 */
	private void loadNextPage() {
		if (!WallPaperUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.panda_wallpaper_no_net),
					Toast.LENGTH_SHORT).show();
		} else {
			// 显示正在加载
			loadingView.setVisibility(View.VISIBLE);
			loading = true;
			new Thread(new OnlineLoadRunnable(this)).start();
		}
	}
	
	/**
	 * The search URL is used whenever searchKeyword is set. Parsed items are appended to the list
	 * matching navType when the load began, though a tab is tapped meanwhile. A null or empty
	 * result changes no list and starts no thumbnail work.
	 */
	final void fetchPage() {
		InputStream is = null;
		final int nav = navType;

		if (searchKeyword == null) {
			is = buildNavStream();
		} else {
			is = buildSearchStream();
		}

		// The list handed to loadInBackground is the same object whose items are appended, so the
		// grid and the thumbnail work share the item objects.
		final List thumbnails = WallPaperUtils.parseWallpapers(is);
		if (thumbnails != null && thumbnails.size() > 0) {
			// The items are appended on the UI thread, ahead of the message that redraws the grid.
			handler.post(new Runnable() {
				public void run() {
					switch (nav) {
					case 19:
						recommendList.addAll(thumbnails);
						break;
					case 4:
						latestList.addAll(thumbnails);
						break;
					case 14:
						hotestList.addAll(thumbnails);
						break;
					case 3:
						searchList.addAll(thumbnails);
						break;
					}
				}
			});

			loadInBackground(thumbnails);
		}
	}

	/**
	 * Picks the Chinese domain when the default locale string starts with zh, such as zh-CN or
	 * zh-TW, and the English one otherwise. For example, the recommend tab on page 2 with category
	 * 7 gives st=19 and pi=2, then &cateid=7 appended.
	 */
	private InputStream buildNavStream() {
		String url;

		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String countryCode = locale.getCountry();
		String local = String.format("%s-%s", language, countryCode).trim();

		if (local.startsWith("zh")) {
			url = urlFormat;
			url = url.replace(dnsPrefix, domainCn);
		} else {
			url = urlFormat;
			url = url.replace(dnsPrefix, domainEn);
		}

		url = url.replace(navReplacement, String.valueOf(navType));
		url = url.replace(pageReplacement, String.valueOf(currentPage));

		if (cateId != 0) {
			url += ("&cateid=" + cateId);
		}

		InputStream is = openStream(url);
		return is;
	}

	private InputStream buildSearchStream() {
		String url;

		// The domain here is chosen with AppUtil.isChineseLocale rather than the locale prefix
		// test in buildNavStream.
		if (AppUtil.isChineseLocale()) {
			url = searchFormat;
			url = url.replace(dnsPrefix, domainCn);
		} else {
			url = searchFormat;
			url = url.replace(dnsPrefix, domainEn);
		}

		url = url.replace(navReplacement, String.valueOf(4));
		url = url.replace(pageReplacement, String.valueOf(currentPage));

		// The one-argument encode uses the platform's default charset; a space becomes +.
		url = url + URLEncoder.encode(searchKeyword);

		InputStream is = openStream(url);
		return is;
	}

	/**
	 * Any exception, including one from a null focus view, is swallowed, so the call does nothing
	 * when no view has focus.
	 */
	final void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}

	}

	/**
	 * Inflates a new popup on each call; a tap on its background goes to DismissPopupListener.
	 */
	private void showKindsPopup() {
		kindsPopup = this.getLayoutInflater().inflate(R.layout.wallpaper_kinds,
				null);
		GridView kindsGrid = (GridView) kindsPopup.findViewById(R.id.gv_all_kinds);

		kindsPopup.setOnClickListener(new DismissPopupListener(this));

		buildKindGrid(kindsGrid);

		// 添加到Popup
		WallPaperUtils.addPopupView(kindsPopup, this.getWindowManager());
	}

	/**
	 * The search view is looked up once and reused; each opening clears and focuses the text field
	 * and slides the content in.
	 */
	private void showSearchView() {
		if (searchView == null) {
			searchView = findViewById(R.id.search_view);
		}

		LinearLayout contentView = (LinearLayout) searchView
				.findViewById(R.id.ll_content);
		EditText nameEdit = (EditText) searchView.findViewById(R.id.et_wp_name);
		nameEdit.setText("");
		nameEdit.requestFocus();

		TextView searchButton = (TextView) searchView
				.findViewById(R.id.tv_search);

		Animation animationIn = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		Animation animationOut = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);

		animationIn.setAnimationListener(new PopupAnimationListener(this, 1));

		animationOut.setAnimationListener(new PopupAnimationListener(this, -1));

		searchButton
				.setOnClickListener(new SearchClickListener(this, nameEdit));

		searchView.setVisibility(View.VISIBLE);
		contentView.setAnimation(animationIn);
	}

	/**
	 * searchKeyword must be set before this call. A null or blank keyword does nothing; otherwise
	 * search restarts at page 1 with an empty list before loading.
	 */
	final void submitSearch() {
		if (searchKeyword == null || searchKeyword.trim().length() == 0) {

		} else {
			searchPage = 1;
			currentPage = 1;
			searchList.clear();
			handler.sendEmptyMessage(messageSearchReset);
			loadNextPage();
		}
	}

	/**
	 * Returns null when the URL is malformed or the connection fails; the exception is only
	 * printed.
	 */
	public InputStream openStream(String urlStr) {
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true); // 允许从http连接读取输入流
			connection.connect();
			is = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Created during field initialization, before onCreate runs.
	 */
	Handler handler = new OnlineActivityHandler(this);

	/**
	 * Categories load on their own thread, started from initViews.
	 */
	void loadKindList() {
		new Thread(new CategoryLoadRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		// Any click other than the local button or the two category controls is handled as a tab
		// tap, so only tab views may share this listener.
		if (v.getId() == R.id.btn_local_paper) {
			Intent intent = new Intent(this,
					StaticWallpaperActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();
		} else if (v.getId() == R.id.im_kind || v.getId() == R.id.tv_kind) {
			showKindsPopup();
		} else {
			selectTab(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallpaper_online);
		// The lists must exist before initViews, since setupAdapter and the tab handling use them
		// directly.
		executor = Executors.newFixedThreadPool(5);
		currentList = new ArrayList();
		recommendList = new ArrayList();
		latestList = new ArrayList();
		hotestList = new ArrayList();
		searchList = new ArrayList();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Because currentList is one of the tab lists, clearing it also empties that list.
		currentList.clear();
		recommendList.clear();
		latestList.clear();
		hotestList.clear();
		searchList.clear();

		navType = 19;
		cateId = 0;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		showDetail(position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Saved as the tab's scroll position only on the three browse tabs.
			int fisrtIndex = papersGrid.getFirstVisiblePosition();
			switch (navType) {
			case 19:
				recommendScroll = fisrtIndex;
				break;
			case 4:
				latestScroll = fisrtIndex;
				break;
			case 14:
				hotestScroll = fisrtIndex;
				break;
			case 3:
				break;
			}

			// 当滚动到当前列表最底部时加载下一页
			if (currentList != null && currentList.size() > 0) {
				// Reaching the last item when scrolling stops advances the page, stores it for the
				// active tab, then loads. A further stop on the last item requests another page
				// once no page is loading.
				if (!loading && view.getLastVisiblePosition() == currentList.size() - 1) {
					// With 30 items loaded on the hotest tab and page 2 current, a stop with
					// position 29 last visible sets currentPage and hotestPage to 3.
					currentPage++;

					switch (navType) {
					case 19:
						recommendPage = currentPage;
						break;
					case 4:
						latestPage = currentPage;
						break;
					case 14:
						hotestPage = currentPage;
						break;
					case 3:
						searchPage = currentPage;
						break;
					}

					loadNextPage();
				}
			}
			break;
		}
	}

}
