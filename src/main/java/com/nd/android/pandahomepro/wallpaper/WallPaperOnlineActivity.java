/*
 * Lists online wallpapers in a paged grid, fetching pages on background threads and filling the
 * static wallPapers list that WallPaperDetailOnlineActvitiy reads by position. Tabs set the list
 * type, stored as navType, and restart paging at page 1. The search tab opens a popup instead of
 * loading, and cateId, when non-zero, narrows list requests to one category. loadPage builds the
 * request URL, reuses or downloads preview images in the cache directory, and hands the finished
 * page to handler. Stopping on the last item while no load runs requests the next page.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DisplayUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WallPaperOnlineActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Opens a default GET connection and returns its body stream. On a malformed URL or a failed
	 * connection it prints the stack trace and returns null.
	 */
	private static InputStream openStream(String url) {
		InputStream stream = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			stream = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Static so the detail activity can index the same entries; onCreate replaces it with a new
	 * list, and onDestroy clears it.
	 */
	public static ArrayList wallPapers;

	private Button localPaperButton;

	CheckedTextView recommendTab;

	private CheckedTextView latestTab;
	private CheckedTextView hottestTab;
	private CheckedTextView searchTab;
	private GridView papersGrid;

	private ImageView kindIcon;

	TextView kindView;
	TextView loadingView;

	private boolean destroyed = false;
	/**
	 * Value for the {nav} parameter, one per tab: 19, 4, 14, or 3 for search. selectTab sets it,
	 * and the starting 19 matches the tab checked in onCreate.
	 */
	private int navType = 19;
	/**
	 * Cache file names, read again at the start of each loadPage; a preview whose file name is
	 * listed is not downloaded again.
	 */
	private List localFileNames;

	WallPaperAdapter adapter;

	private String primaryHost = "cn.wallpaper.example";
	private String backupHost = "intl.wallpaper.example";
	private String dnsPlaceholder = "{DNS}";

	/**
	 * {DNS}, {nav} and {page} are filled in by loadPage; pz is fixed at 15 in both templates.
	 */
	private final String listUrlTemplate = "http://{DNS}/Pic.ashx?mt=4&st={nav}&mo=0&pi={page}&pz=15";
	/**
	 * Has no {nav} placeholder, so only host and page are filled in. The URL-encoded keyword is
	 * appended after keyword=.
	 */
	private final String searchUrlTemplate = "http://{DNS}/Pic.ashx/SearchPic?mt=4&st=4&pi={page}&pz=15&keyword=";
	private final String navPlaceholder = "{nav}";
	private final String pagePlaceholder = "{page}";

	// key : "image", "title"]
	private List kindItems;

	View kindPopup;
	View searchView;

	/**
	 * When non-zero, adds a cateid parameter to list requests; onDestroy resets it to 0.
	 */
	int cateId = 0;
	private int page = 1;// 页数 从1开始
	/** Set while a page loads, cleared once loadPage is done; a stop at the grid's end loads no page meanwhile. */
	private boolean loading;
	/**
	 * Index into kinds of the row marked with the flag icon in showKinds; it must be below
	 * kinds.size().
	 */
	int selectedKind = 0;

	Handler handler = new PageHandler(this);

	String searchKeyword;

	List kinds;

	/**
	 * Offline, only a toast is shown and loading is left as it was. Otherwise loading is set
	 * before the thread starts, so an idle scroll in between cannot start a second load.
	 */
	private void loadPapers() {
		if (!WallpaperCache.isOnline(this)) {
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_no_net),
					Toast.LENGTH_SHORT).show();
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loading = true;
			Thread thread = new Thread(new LoadPapersTask(this));
			thread.start();
		}
	}

	private void selectTab(View v) {
		CheckedTextView tab = (CheckedTextView) v;

		// The chosen tab is made unclickable so tapping it again does not reload; the other three
		// are unchecked and made clickable.
		tab.setChecked(true);
		tab.setClickable(false);

		List list = new ArrayList();
		list.add(recommendTab);
		list.add(latestTab);
		list.add(hottestTab);
		list.add(searchTab);
		list.remove(v);

		for (Iterator i = list.iterator(); i.hasNext();) {
			CheckedTextView otherTab = (CheckedTextView) i.next();
			otherTab.setChecked(false);
			otherTab.setClickable(true);
		}

		switch (v.getId()) {
		case R.id.tv_recommend:
			this.navType = 19;
			break;
		case R.id.tv_latest:
			this.navType = 4;
			break;
		case R.id.tv_hotest:
			this.navType = 14;
			break;

		// Search stays clickable so its popup can be opened again. No page is loaded here; results
		// come from searchPapers once a keyword is set.
		case R.id.tv_search:
			this.navType = 3;
			this.searchTab.setClickable(true);
			LayoutInflater inflater = this.getLayoutInflater();
			this.searchView = inflater.inflate(R.layout.wallpaper_online_search, null);
			final LinearLayout layout = (LinearLayout) searchView
					.findViewById(R.id.ll_content);
			final EditText keywordText = (EditText) searchView
					.findViewById(R.id.et_wp_name);
			final TextView cancelText = (TextView) searchView
					.findViewById(R.id.tv_cancel);

			final Animation fadeAnamation_In = AnimationUtils.loadAnimation(
					this, R.anim.push_left_in);
			final Animation fadeAnamation_out = AnimationUtils.loadAnimation(
					this, R.anim.push_left_out);
			fadeAnamation_In.setAnimationListener(new SearchAnimationListener(this,1));
			fadeAnamation_out.setAnimationListener(new SearchAnimationListener(this,-1));

			keywordText.addTextChangedListener(new WeiboAccountHelper(this,
					keywordText));
			cancelText.setOnClickListener(new ClearSearchClickListener(this, layout,
					fadeAnamation_out));

			keywordText.setOnKeyListener(new SearchKeyListener(this, layout,
					fadeAnamation_out));
			
			if (this.navType != 3){
				this.wallPapers.clear();
			}
			this.adapter.notifyDataSetChanged();
			layout.setAnimation(fadeAnamation_In);

			WallpaperCache.showPopup(searchView, this.getWindowManager());
			break;
		}

		// Every tab, search included, empties the grid and restarts at page 1 with no keyword, so
		// the next load uses the new navType.
		this.wallPapers.clear();
		this.adapter.notifyDataSetChanged();
		this.page = 1;
		this.searchKeyword = null;
		if (this.navType != 3) {
			loadPapers();
			// Returns the grid to its first item for the new list.
			this.papersGrid.setSelection(0);
		}
	}

	private void showKinds(GridView kindsGrid) {
		// Nothing is shown until kinds holds at least one entry.
		if (this.kinds == null || this.kinds.size() == 0) {
			return;
		}

		String[] kindNames = new String[this.kinds.size()];
		for (int i = 0; i < kindNames.length; i++) {
			WallpaperKindVO kind = (WallpaperKindVO) this.kinds.get(i);
			kindNames[i] = kind.getName();
		}

		// key : "image", "title"]

		List data = new ArrayList();
		// Each kind becomes a row with no image; after the loop only the row at selectedKind gets
		// the flag drawable.
		for (String kindName : kindNames) {
			Map item = new HashMap();
			item.put("image", null);
			item.put("title", kindName);
			data.add(item);
		}
		((Map) data.get(this.selectedKind)).put("image",
				R.drawable.wp_mgr_kind_icon);

		this.kindItems = data;

		// Binds "image" to im_flag and "title" to tv_kind in each grid item.
		SimpleAdapter adapter = new SimpleAdapter(this, kindItems,
				R.layout.wallpaper_kinds_grid_item,
				new String[] { "image", "title" }, new int[] {
						R.id.im_flag, R.id.tv_kind });
		kindsGrid.setAdapter(adapter);
		kindsGrid.setOnKeyListener(new KindKeyListener(this));
		kindsGrid.setOnItemClickListener(new KindItemClickListener(this));
	}
	
	// Starts a keyword search when a non-blank keyword is set
	private void searchPapers() {
		String keyword = this.searchKeyword;
		if (keyword != null && keyword.trim().length() != 0) {
			wallPapers.clear();
			adapter.notifyDataSetChanged();
			this.loadingView.setVisibility(View.VISIBLE);
			new Thread(new SearchPapersTask(this)).start();
		}
	}
	
	/**
	 * Synchronized on the activity, so overlapping calls run one after another instead of sharing
	 * localFileNames and page at once. It makes blocking network calls and changes shared state
	 * only through handler.post.
	 */
	final synchronized void  loadPage(){
		// load native physical files
		this.localFileNames = WallpaperCache.cachedNames();

		String url = null;
		InputStream ins = null;
		
		// A null keyword means a list request; otherwise it is a search request.
		if (searchKeyword == null) {
			Locale locale = Locale.getDefault();
			String localeStr = String.format("%s-%s", locale.getLanguage(), locale
					.getCountry());
			localeStr = localeStr.trim();
			// The locale string is language-country, so "zh-CN" or "zh-TW" selects primaryHost,
			// and anything else, such as "en-US", selects backupHost. With navType 14 and page 3,
			// the URL gets st=14 and pi=3.
			if (localeStr.startsWith("zh")) {
				url = listUrlTemplate.replace(
						dnsPlaceholder,
						primaryHost).replace(navPlaceholder,
						String.valueOf(navType)).replace(
						pagePlaceholder, String.valueOf(page));
			} else {
				// English environment
				url = listUrlTemplate.replace(
						dnsPlaceholder,
						backupHost).replace(navPlaceholder,
						String.valueOf(navType)).replace(
						pagePlaceholder, String.valueOf(page));
			}
			if (cateId != 0) { // 分类
				url = url + "&cateid=" + cateId;
			}
			ins = openStream(url);
		} else {
			if (ActivityHelper.isChineseLocale()) {
				url = searchUrlTemplate.replace(
						dnsPlaceholder,
						primaryHost).replace(navPlaceholder,
						String.valueOf(4)).replace(
						pagePlaceholder, String.valueOf(page));
			} else {
				url = searchUrlTemplate.replace(
						dnsPlaceholder,
						backupHost).replace(navPlaceholder,
						String.valueOf(4)).replace(
						pagePlaceholder, String.valueOf(page));
			}
			// The keyword is URL-encoded before being appended.
			ins = openStream(url + URLEncoder.encode(searchKeyword));
		}

		String rootDir = WallpaperCache
				.cacheDirPath();
		final List pageList = WallpaperCache
				.parseWallPapers(ins);
		List invalidList = new ArrayList();
		// A null or empty parsed page adds nothing, but loading is still cleared below.
		if (pageList != null && pageList.size() != 0) {
			for (Iterator i = pageList.iterator(); i.hasNext();) {
				WallPaperVO wp = (WallPaperVO) i.next();
				URL previewUrlStr = wp.getPreviewUrl();
				if (previewUrlStr == null
						|| previewUrlStr.toString().trim().length() == 0) {
					// 不再放到GridView中显示
					invalidList.add(wp);
				} else {
					String name = WallpaperCache
							.fileNameOf(previewUrlStr
									.toString(), true);
					// A preview whose cache name is present is reused; otherwise it is downloaded
					// into rootDir. Either way its URI becomes rootDir plus "/" plus the name.
					if (localFileNames
							.contains(name)) {
						Uri uri = Uri.parse(rootDir
								+ "/" + name);
						wp.setPreviewUri(uri);
					} else {
						boolean flag = WallpaperCache
								.download(
										previewUrlStr,
										name,
										rootDir);
						if (flag) {
							Uri uri = Uri
									.parse(rootDir
											+ "/" + name);
							wp.setPreviewUri(uri);
						} else {
							// Entries whose preview could not be fetched are dropped along with
							// those that have no preview URL.
							invalidList.add(wp);
						}
					}
				}
			}
			// Removal waits until after the loop because removing from pageList while its iterator
			// is in use would throw ConcurrentModificationException.
			pageList.removeAll(invalidList);
			// Pages accumulate, so the grid grows with each loaded page. The page is added on the UI
			// thread, ahead of the message that redraws the grid.
			handler.post(new Runnable() {
				public void run() {
					wallPapers.addAll(pageList);
				}
			});
		} 
		// Posted after the addAll, so the page is added before loading is cleared. An empty or
		// failed page still clears the flag, so a later scroll can try again.
		handler.post(new Runnable() {
			public void run() {
				loading = false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_local_paper:
			// Opens the local wallpaper screen and finishes this one.
			Intent intent = new Intent(this, WallpaperLocationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		case R.id.im_kind:
		case R.id.tv_kind:
			LayoutInflater inflater = this.getLayoutInflater();
			this.kindPopup = inflater.inflate(R.layout.wallpaper_kinds, null);

			GridView kindsGrid = (GridView) kindPopup
					.findViewById(R.id.gv_all_kinds);
			this.kindPopup.setOnClickListener(new KindPopupDismissListener(this));
			this.showKinds(kindsGrid);

			WallpaperCache.showPopup(kindPopup, this.getWindowManager());
			break;

		// Only the four tabs reach this branch, since they are the only other views given this
		// listener.
		default:
			this.selectTab(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallpaper_online);

		// Each creation makes a fresh list; the detail activity reads whichever list is current.
		WallPaperOnlineActivity.wallPapers = new ArrayList();
		
		this.localPaperButton = (Button) findViewById(R.id.btn_local_paper);
		this.recommendTab = (CheckedTextView) this
				.findViewById(R.id.tv_recommend);
		this.latestTab = (CheckedTextView) this.findViewById(R.id.tv_latest);
		this.hottestTab = (CheckedTextView) this.findViewById(R.id.tv_hotest);
		this.searchTab = (CheckedTextView) this.findViewById(R.id.tv_search);

		this.papersGrid = (GridView) this.findViewById(R.id.gv_all_papers);
		papersGrid.setColumnWidth(DisplayUtil
				.dipToPx(this, 150));

		this.kindIcon = (ImageView) this.findViewById(R.id.im_kind);
		this.kindView = (TextView) this.findViewById(R.id.tv_kind);

		this.loadingView = (TextView) this.findViewById(R.id.tv_loading);

		this.kindView.setOnClickListener(this); // 点击分类名
		this.kindIcon.setOnClickListener(this); // 点击"+"符号
		this.localPaperButton.setOnClickListener(this);
		this.recommendTab.setOnClickListener(this);
		this.latestTab.setOnClickListener(this);
		this.hottestTab.setOnClickListener(this);
		this.searchTab.setOnClickListener(this);

		// Recommended starts checked to match the initial navType of 19.
		this.recommendTab.setChecked(true);
		this.recommendTab.setClickable(false);

		// Kinds load on their own thread, independently of the first page.
		Thread thread = new Thread(new LoadKindsTask(this));
		thread.start();

		this.wallPapers.clear();
		this.loadPapers();

		// The adapter wraps the same list object that loadPage fills through handler, so later
		// pages appear in the grid.
		this.adapter = new WallPaperAdapter(this, wallPapers);

		papersGrid.setAdapter(this.adapter);
		this.papersGrid.setOnItemClickListener(this);
		this.papersGrid.setOnScrollListener(this);
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;

		this.wallPapers.clear();
		this.navType = 19;
		this.cateId = 0;

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView emView, View view, int position, long id) {
		// An entry without a download URL cannot be shown in detail. Any other entry passes its
		// grid position as extra_wp_vo_pos, which the detail activity uses as an index into
		// wallPapers.
		WallPaperVO wallPaper = (WallPaperVO) this.wallPapers.get(position);
		if (wallPaper.getDownloadUrl() == null) {
			Toast.makeText(this, getString(R.string.panda_wallpaper_download_failed),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, WallPaperDetailOnlineActvitiy.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_wp_vo_pos", position);
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: 
			// 静止时软件静止 (不是View的ScrollX或ScrollY)
			if (!loading && view.getLastVisiblePosition() == this.wallPapers.size() - 1) {
				page++; 
				loadPapers();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
			//手指触及屏幕并拖动的时间
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: 
			// 用户先利用惯性滑动，然后放开手指的时间，   
			break;
		}
	}
}
