/*
 * Shows one page of shop themes in a grid, chosen by intent extras, and offers a menu for account,
 * search, a lucky pick, daily picks and quitting. onCreate sizes the grid, registers a
 * "refresh_list" receiver and starts ThemeListLoadThread. loadThemes reads the type extras and
 * picks a ThemeShopApi query. displayQuery caches each item's preview image and sends the items
 * and paging result to resultHandler as message 1. updateList copies the paging counts and swaps
 * the adapter's items; totalPages is static and shared by all instances.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.model.ShopThemeItem;
import com.nd.android.pandahomepro.manage.SearchResult;
import com.nd.android.pandahomepro.manage.account.CollectionManager;
import com.nd.android.util.ActivityHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeShopForThemeListActivity extends Activity {

	GridView themeGrid; // 显示内容的GridView
	Context context;
	ThemeListType themeType; // 列表类型
	// 当前页
	int currentPage;

	// 每页的记录数(平板电脑为10条,带普通的手机为15条)
	int pageSize;

	// 总的记录数
	int totalCount;
	/**
	 * Static, so each updateList call on any instance overwrites it.
	 */
	public static int totalPages = 0;
	LinearLayout mainLayout;
	LinearLayout waitLayout;
	boolean loading;
	Activity parentActivity;
	LayoutInflater inflater = null;
	SearchResult pageInfo = null;
	LinearLayout waitLayout2;

	private ThemeRefreshReceiver refreshReceiver = new ThemeRefreshReceiver(
			this);

	public ThemeShopForThemeListActivity() {

		// Paging starts at page 1 until updateList copies in the result's pageIndex.
		currentPage = 1;
		inflater = null;
		pageInfo = null;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.theme_shop_theme_list);

		context = this;
		inflater = getLayoutInflater();

		themeGrid = (GridView) findViewById(R.id.theme_shop_theme_list);
		// Tablets get 2 columns with 10 items per page and phones 3 columns with 15, so a full
		// page fills 5 rows either way.
		if (ActivityHelper.isTablet()) {
			themeGrid.setNumColumns(2);
			pageSize = 10;
		} else {
			themeGrid.setNumColumns(3);
			pageSize = 15;
		}
		themeGrid.setOnItemClickListener(new ThemeGridItemClickListener(this));

		mainLayout = (LinearLayout) findViewById(R.id.main);

		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
		waitLayout.setVisibility(View.VISIBLE);
		ThemeGridAdapter gridAdapter = new ThemeGridAdapter(ThemeShopForThemeListActivity.this);
		themeGrid.setAdapter(gridAdapter);

		IntentFilter downloadIntentFilter = new IntentFilter();
		downloadIntentFilter.addAction("refresh_list");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(refreshReceiver, downloadIntentFilter);
		parentActivity = getParent();

		Thread loadThread = new Thread(new ThemeListLoadThread(this));
		loadThread.start();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(refreshReceiver);
		((ThemeGridAdapter) themeGrid.getAdapter()).getItems().clear();
		System.gc();
		super.onDestroy();
	}

	private Handler resultHandler = new ThemeResultHandler(this);
	/**
	 * Menu.FIRST is 1, so these ids run from 1 to 6.
	 */
	static final int MENU_LOGIN = Menu.FIRST;
	static final int MENU_SEARCH = Menu.FIRST + 1;
	static final int MENU_LUCKY = Menu.FIRST + 2;
	static final int MENU_QUIT = Menu.FIRST + 3;
	static final int MENU_LOGOUT = Menu.FIRST + 4;
	static final int MENU_ITEM_DAILY_RECOMMENT = Menu.FIRST + 5;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The account entry logs in, or opens the user centre of a logged-in user. The logout entry
		// appears only when a user is logged in.
		menu.add(0, MENU_LOGIN, 0, R.string.user_moudle_title).setAlphabeticShortcut('P');
		if (ActivityHelper.isLoggedIn()) {
			menu.add(0, MENU_LOGOUT, 0, R.string.user_moudle_logout).setAlphabeticShortcut('E');
		}

		menu.add(0, MENU_ITEM_DAILY_RECOMMENT, 0, R.string.theme_shop_daily_recomment).setAlphabeticShortcut('D');
		menu.add(0, MENU_SEARCH, 0, R.string.theme_menu_search).setAlphabeticShortcut('S');
		menu.add(0, MENU_LUCKY, 0, R.string.theme_menu_lucky).setAlphabeticShortcut('L');
		menu.add(0, MENU_QUIT, 0, R.string.theme_menu_quit).setAlphabeticShortcut('Q');

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The superclass result is ignored, and the method returns true for every id, including
		// unknown ones.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case MENU_LOGIN:
			CollectionManager collectionManager = CollectionManager
					.getInstance(context);
			// A logged-in user goes to the user centre; otherwise login runs with a success action
			// and a failure action, and the failure action also gets the manager instance.
			if (CollectionManager.isLoggedIn()) {
				CollectionManager.showUserCenter(context);
			} else {
				CollectionManager.login(context,
						new ShopLoginSuccessAction(this),
						new ShopLoginFailedAction(this, collectionManager));
			}

			break;
		case MENU_QUIT:
			finish();
			break;
		case MENU_SEARCH:
			Intent intent = new Intent(this.context,
					ThemeShopSearchActivity.class);
			startActivity(intent);
			break;
		case MENU_LUCKY:
			Intent intent2 = new Intent(this.context,
					ThemeShopThemeDetailActivity.class);
			// The "luck" extra set to "1" is what this menu entry passes to the detail screen.
			intent2.putExtra("luck", "1");
			startActivity(intent2);
			break;
		case MENU_LOGOUT:
			CollectionManager.getInstance(context);
			CollectionManager.logout(context, new ShopLogoutSuccessAction(this),
					new ShopLogoutFailedAction(this));

			break;
		//每日推荐
		case MENU_ITEM_DAILY_RECOMMENT:
			Intent intent3 = new Intent(context,
					ThemeShopThemeDailyRecommentActivity.class);
			startActivity(intent3);
			break;
		}

		return true;
	}

	/* package */static void loadThemes(ThemeShopForThemeListActivity activity, int page, int pageSize) {
		// themeType is re-read from the "type" extra (-1 when absent) on every call. Each query
		// gets page and pageSize except the guess and collection queries, which take none.
		activity.themeType = ThemeListType.fromValue(activity.getIntent().getIntExtra("type", -1));
		switch (activity.themeType) {
		case NEW:
			activity.displayQuery(ThemeShopApi.getNewestThemes(page, pageSize));
			break;
		case BEST: {
			BestThemeType bestType = BestThemeType.fromValue(activity.getIntent().getIntExtra("best_theme_type", -1));
			ThemeQuery query;
			switch (bestType) {
			case EDITOR:
				query = ThemeShopApi.getEditorThemes(page, pageSize);
				break;
			case USER:
				query = ThemeShopApi.getUserThemes(page, pageSize);
				break;
			case GUESS:
				query = ThemeShopApi.getGuessThemes();
				break;
			// An unknown best type gives a null query, which displayQuery still sends on as a null
			// result.
			default:
				query = null;
				break;
			}
			activity.displayQuery(query);
			break;
		}
		case RANKING: {
			RankingType rankingType = RankingType.fromValue(activity.getIntent().getIntExtra("ranking_theme_first_type", -1));
			// Ranking branches return instead of break, and the default case returns without
			// calling displayQuery. For example, first type FREE with second type WEEKLY gives
			// getRankingThemes(page, pageSize, FREE, WEEKLY).
			switch (rankingType) {
			case CHARGE: {
				RankingPeriod period = RankingPeriod.fromValue(activity.getIntent().getIntExtra("ranking_theme_second_type", -1));
				ThemeQuery query;
				switch (period) {
				case WEEKLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.CHARGE, RankingPeriod.WEEKLY);
					break;
				case MONTHLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.CHARGE, RankingPeriod.MONTHLY);
					break;
				case TOTAL:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.CHARGE, RankingPeriod.TOTAL);
					break;
				default:
					query = null;
					break;
				}
				activity.displayQuery(query);
				return;
			}
			case FREE: {
				RankingPeriod period = RankingPeriod.fromValue(activity.getIntent().getIntExtra("ranking_theme_second_type", -1));
				ThemeQuery query;
				switch (period) {
				case WEEKLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.FREE, RankingPeriod.WEEKLY);
					break;
				case MONTHLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.FREE, RankingPeriod.MONTHLY);
					break;
				case TOTAL:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.FREE, RankingPeriod.TOTAL);
					break;
				default:
					query = null;
					break;
				}
				activity.displayQuery(query);
				return;
			}
			case DOWNLOAD: {
				RankingPeriod period = RankingPeriod.fromValue(activity.getIntent().getIntExtra("ranking_theme_second_type", -1));
				ThemeQuery query;
				switch (period) {
				case WEEKLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.DOWNLOAD, RankingPeriod.WEEKLY);
					break;
				case MONTHLY:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.DOWNLOAD, RankingPeriod.MONTHLY);
					break;
				case TOTAL:
					query = ThemeShopApi.getRankingThemes(page, pageSize, RankingType.DOWNLOAD, RankingPeriod.TOTAL);
					break;
				default:
					query = null;
					break;
				}
				activity.displayQuery(query);
				return;
			}
			default:
				return;
			}
		}
		case THEMECATAGORY: {
			String categoryId = activity.getIntent().getStringExtra("catagory_id");
			// A null id gives a null query. The two fixed ids from the category screen map to the
			// newest and editor queries, and any other id is sent as a category id.
			activity.displayQuery(categoryId == null ? null
					: categoryId.equals("catagory_newest_theme") ? ThemeShopApi.getNewestThemes(page, pageSize)
					: categoryId.equals("catagory_editor_theme") ? ThemeShopApi.getEditorThemes(page, pageSize)
					: ThemeShopApi.getCategoryThemes(page, pageSize, categoryId));
			break;
		}
		case AUTHORTHEME: {
			String authorName = activity.getIntent().getStringExtra("author_name");
			// A missing or empty author name gives a null query.
			activity.displayQuery(authorName != null && !authorName.equals("")
					? ThemeShopApi.getAuthorThemes(page, pageSize, authorName) : null);
			break;
		}
		case COLLECTIONTHEME: {
			String userId;
			// A logged-in user's id comes from CollectionManager, otherwise from the cached
			// account; with no cached user the branch ends without calling displayQuery.
			if (ActivityHelper.isLoggedIn()) {
				userId = CollectionManager.getInstance(activity.context).getUserInfo().userId;
			} else {
				CachedUser cachedUser = AccountCache.getInstance().getUser();
				if (cachedUser == null) {
					break;
				}
				userId = cachedUser.getUserId();
			}
			activity.displayQuery(userId != null && !userId.equals("") ? ThemeShopApi.getCollectionThemes(userId) : null);
			break;
		}
		case SEARCH: {
			String searchKey = activity.getIntent().getStringExtra("search_key");
			// A missing or empty search key gives a null query.
			activity.displayQuery(searchKey != null && !searchKey.equals("")
					? ThemeShopApi.searchThemes(page, pageSize, searchKey) : null);
			break;
		}
		default:
			break;
		}
	}

	/* package */static void updateList(ThemeShopForThemeListActivity activity, List list, SearchResult result) {
		SearchResult info;
		if (result == null) {
			info = new SearchResult();
		} else {
			info = result;
		}
		List items = list == null ? new ArrayList() : list;
		activity.pageInfo = info;
		activity.totalCount = info.recordCount;
		activity.currentPage = info.pageIndex;
		totalPages = info.pageCount;
		ThemeGridAdapter adapter = (ThemeGridAdapter) activity.themeGrid.getAdapter();
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A failed query posts ThemeLoadFailedAction and sends nothing else. Otherwise each image URL
	 * is mapped to a cache path under /sdcard/PandaHome2/caches/91space/ and fetched on the
	 * calling thread only when that file is missing. ThemeShopMainActivity.active is checked
	 * before each item and after the loop; once it is false, the method returns without sending a
	 * result.
	 */
	final void displayQuery(ThemeQuery query) {
		ArrayList items = null;
		SearchResult result = null;
		if (query != null) {
			if (query.isFailed()) {
				resultHandler.post(new ThemeLoadFailedAction(this));
				return;
			}
			result = query.getResult();
			items = query.getItems();
			// Fetch preview images that are not yet in the local cache
			for (ShopThemeItem item : (ArrayList<ShopThemeItem>) items) {
				if (!ThemeShopMainActivity.active) {
					return;
				}

				String urlImage = item.getImageUrl();
				String pathImage = ActivityHelper.cachePathFor(urlImage,
						"/sdcard/PandaHome2/caches/91space/");
				File imageFile = new File(pathImage);
				if (!imageFile.exists()) {
					ActivityHelper.downloadFile(urlImage, pathImage);
				}

			}

			if (!ThemeShopMainActivity.active) {
				return;
			}

		}
		// Message 1 carries the items and result as an Object[]; both are null when query is null.
		resultHandler.obtainMessage(1, new Object[] { items, result })
				.sendToTarget();

	}

	/* package */static void clearLoading(ThemeShopForThemeListActivity activity) {
		// Resets the loading flag; nothing in this class sets it to true.
		activity.loading = false;
	}

}
