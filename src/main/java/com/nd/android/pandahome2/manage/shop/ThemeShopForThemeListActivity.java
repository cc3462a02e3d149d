/*
 * Shows a grid of shop themes, with the list chosen by the "type" extra of the launching intent.
 * onCreate builds the grid and its adapter, listens for "refresh_list" broadcasts and starts
 * ReloadThemeListRunnable on a new thread. loadByListType picks a loader, and each loader asks
 * ThemeListFactory for a ThemeListResult and hands it to handleLoadResult. That method downloads
 * missing preview images, then sends the themes and page info to uiHandler as message 1; showList
 * takes the same pair and feeds the adapter. The cancelled flag and ThemeShopMainActivity.active
 * act as stop signals: once either says stop, caching halts and a non-null result is not
 * delivered.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeShopForThemeListActivity extends Activity { 
	
	/**
	 * Set from the intent each time loadByListType runs, not in onCreate.
	 */
	ThemeListType listType;
	
	/**
	 * Items per page, chosen in initViews together with the column count: 10 for two columns on
	 * small screens, 15 for three columns otherwise.
	 */
	int pageSize;
	GridView themeGrid;
	LinearLayout mainLayout;
	LinearLayout waitLayout;
	LinearLayout waitLayout2;
	boolean loading;
	/**
	 * Starts at 1 and is then overwritten by applyListInfo with the page index from the result.
	 */
	int currentPage = 1;
	/**
	 * Static, so every instance of this activity shares it; it holds the record count of the last
	 * applied PageInfo, not a page count.
	 */
	public static int totalPages = 0;
	
	
	Context context;
	LayoutInflater inflater = null;
	Activity parentActivity;
	
	private PageInfo listInfo = null;
	private int pageCount;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private ThemeRemovedReceiver refreshReceiver = new ThemeRemovedReceiver(this);
	/**
	 * Set true in onDestroy; the caching loop and the delivery step both check it, so a destroyed
	 * screen stops downloading and receives nothing further.
	 */
	private boolean cancelled = false;
	
	/**
	 * Receives message 1 carrying an Object[] of {themes, page info}, plus NetworkErrorRunnable
	 * posted from the loading thread.
	 */
	private Handler uiHandler = new ForThemeListHandler(this);
	
	/**
	 * Types without a case fall to default and load nothing. COLLECTIONTHEME ignores both paging
	 * arguments.
	 */
	void loadByListType(int pageIndex, int pageLength){
		this.listType = ThemeListType.fromOrdinal(getIntent().getIntExtra("type", -1));
		switch (listType) {
		case NEW:
			loadNewThemes(pageIndex, pageLength);
			break;
		case BEST:
			loadBestThemes(pageIndex, pageLength);
			break;
		case RANKING:
			loadRankingThemes(pageIndex, pageLength);
			break;
		case THEMECATAGORY:
			loadCategoryThemes(pageIndex, pageLength);
			break;
		case AUTHORTHEME:
			loadByAuthor(pageIndex, pageLength);
			break;
		case COLLECTIONTHEME:
			loadCachedUserThemes();
			break;
		case SEARCH:
			loadSearchThemes(pageIndex, pageLength);
			break;
		default:
			break;
		}
	}  
     
	/**
	 * Ids 1 and 5 are added only under a Chinese locale; ids 6, 2, 3 and 4 always appear, and
	 * onOptionsItemSelected switches on these same ids.
	 */
	private void addMenuItems(Menu menu) {
		if(com.nd.android.util.AppUtil.isChineseLocale()){
			menu.add(0, 1, 0,			R.string.user_moudle_title).setAlphabeticShortcut('P');
			menu.add(0, 5, 0,			R.string.user_moudle_logout).setAlphabeticShortcut('E');
		}
		menu.add(0, 6, 0,R.string.theme_shop_daily_recomment).setAlphabeticShortcut('D');
		menu.add(0, 2, 0,			R.string.theme_menu_search).setAlphabeticShortcut('S');
		menu.add(0, 3, 0,			R.string.theme_menu_lucky).setAlphabeticShortcut('L');
		menu.add(0, 4, 0,					R.string.theme_menu_quit).setAlphabeticShortcut('Q');
	}
	
	/**
	 * Copies the result's paging into fields: pageNum to pageCount, pageIndex to currentPage, and
	 * recordNum to the static totalPages. For example, pageNum 4, pageIndex 2 and recordNum 37
	 * give pageCount 4, currentPage 2 and totalPages 37.
	 */
	private void applyListInfo(PageInfo listInfo)
	{
		this.listInfo = listInfo;
		this.pageCount = this.listInfo.pageNum;
		this.currentPage = this.listInfo.pageIndex;
		totalPages = this.listInfo.recordNum;
	}
	
	/**
	 * A null result, as when a loader matched no case, still sends message 1 with null themes and
	 * null page info. A result whose isLoaded() is true goes to NetworkErrorRunnable instead, and
	 * nothing is cached or sent. Otherwise images are cached first, on the calling thread, and
	 * delivery is skipped if the screen was cancelled or the shop closed in the meantime.
	 */
	private void handleLoadResult(ThemeListResult result) {
		ArrayList<ThemeBase> themes = null;
		PageInfo listInfo = null;
		if (result != null) {
			if (result.isLoaded()) {
				uiHandler.post(new NetworkErrorRunnable(this));
				return;
			}
			listInfo = result.getPageInfo();
			themes = result.getThemes();
			cacheThemes(themes);
			if (cancelled || !ThemeShopMainActivity.active) {
				return;
			}
		}
		uiHandler.obtainMessage(1,
				new Object[] { themes, listInfo }).sendToTarget();
	}

	/**
	 * The cache name is built from the URL inside a fixed directory, so a preview that has already
	 * been downloaded is not fetched again.
	 */
	private void ensureCachedFile(String url) {
		String filename = com.nd.android.util.AppUtil.buildImageCacheName(url,
				"/sdcard/PandaHome2/caches/91space/");
		File f = new File(filename);
		if (!f.exists())
			com.nd.android.util.AppUtil.downloadImage(url, filename);
	}

	/**
	 * themes must be non-null. The loop works in list order and stops at the first check that
	 * finds the screen cancelled or the shop inactive, leaving the remaining themes uncached.
	 */
	private void cacheThemes(ArrayList<ThemeBase> themes) {
		for (ThemeBase theme : themes) {
			if (!ThemeShopMainActivity.active || cancelled)
				break;
			ensureCachedFile(theme.getSourceUrl());
		}
	}
	
	@SuppressWarnings("rawtypes")
	void showList(List themes, PageInfo info){
		if(info == null){
			info = new PageInfo();
		}
		if(themes == null){
			themes = new ArrayList();
		}
		applyListInfo(info);
		ThemeGridAdapter adaper = (ThemeGridAdapter) themeGrid.getAdapter();
		
		adaper.addItems(themes);
		adaper.notifyDataSetChanged();
	}
	
	/**
	 * Uses the "author_name" extra as the keyword for the query.
	 */
	private void loadByAuthor(int pageIndex, int pageLength){
		Intent intent = getIntent();
		String details = intent.getStringExtra("author_name");
		handleLoadResult(ThemeListFactory.getThemesByKeyword(details, pageIndex, pageLength));
	}
	
	private void loadNewThemes(int pageIndex, int pageLength){
		handleLoadResult(ThemeListFactory.getNewestThemes(pageIndex, pageLength));
	}
	
	/**
	 * The "best_theme_type" extra selects EDITOR, USER or GUESS, and GUESS ignores paging. An
	 * owner with no case leaves result null, which handleLoadResult still delivers as an empty
	 * message.
	 */
	private void loadBestThemes(int pageIndex, int pageLength){
		Intent intent = getIntent();
		int type = intent.getIntExtra("best_theme_type", -1);
		ThemeOwnerType owner = ThemeOwnerType.fromOrdinal(type);
		ThemeListResult result = null;
		switch(owner){
		case EDITOR:
			result = ThemeListFactory.getEditorThemes(pageIndex, pageLength);
			break;
		case USER:
			result = ThemeListFactory.getRankedThemes(pageIndex, pageLength);
			break;
		case GUESS:
			result = ThemeListFactory.getAllThemes();
			break;
		}
		handleLoadResult(result);
	}
	
	/**
	 * This is a two-level choice: "ranking_theme_first_type" picks the charge, free or download
	 * list, and each of those reads "ranking_theme_second_type" for the period. An unmatched price
	 * type calls nothing, so no message is sent.
	 */
	private void loadRankingThemes(int pageIndex, int pageLength){
		Intent intent = getIntent();
		int priceTypeCode = intent.getIntExtra("ranking_theme_first_type", -1);
		ThemePriceType priceType = ThemePriceType.fromOrdinal(priceTypeCode);
		switch (priceType) {
		case CHARGE:
			loadRankingCharge(pageIndex, pageLength);
			break;
		case FREE:
			loadRankingFree(pageIndex, pageLength);
			break;
		case DOWNLOAD:
			loadRankingDownload(pageIndex, pageLength);
			break;
		}
	}

	/**
	 * Loads only when the session holds register info; without it nothing is fetched or posted.
	 */
	private void loadCachedUserThemes() {
		UserSessionManager manager = UserSessionManager.getInstance();
		UserRegisterInfo registerInfo = manager.getUserInfo();
		if (registerInfo != null) {
			handleLoadResult(ThemeListFactory
					.getThemesByCategory(registerInfo.getConfirmPassword()));
		}
	}
	
	/**
	 * Each period maps to one factory call, and an unmatched period passes null on.
	 * loadRankingFree and loadRankingDownload follow the same pattern.
	 */
	private void loadRankingCharge(int pageIndex, int pageLength){
		Intent intent = getIntent();
		int rankingTypeCode = intent.getIntExtra("ranking_theme_second_type", -1);
		RankingPeriod rankingPeriod = RankingPeriod.fromOrdinal(rankingTypeCode);
		ThemeListResult result = null;
		switch (rankingPeriod) {
		case WEEKLY:
			result = ThemeListFactory.getChargeWeeklyThemes(pageIndex, pageLength);
			break;
		case MONTHLY:
			result = ThemeListFactory.getChargeMonthlyThemes(pageIndex, pageLength);
			break;
		case TOTAL:
			result = ThemeListFactory.getChargeTotalThemes(pageIndex, pageLength);
			break;
		}
		handleLoadResult(result);
	}
	
	private void loadRankingFree(int pageIndex, int pageLength){
		Intent intent = getIntent();
		int rankingTypeCode = intent.getIntExtra("ranking_theme_second_type", -1);
		RankingPeriod rankingPeriod = RankingPeriod.fromOrdinal(rankingTypeCode);
		ThemeListResult result = null;
		switch (rankingPeriod) {
		case WEEKLY:
			result = ThemeListFactory.getFreeWeeklyThemes(pageIndex, pageLength);
			break;
		case MONTHLY:
			result = ThemeListFactory.getFreeMonthlyThemes(pageIndex, pageLength);
			break;
		case TOTAL:
			result = ThemeListFactory.getFreeTotalThemes(pageIndex, pageLength);
			break;
		}
		handleLoadResult(result);
	}
	
	private void loadRankingDownload(int pageIndex, int pageLength){
		Intent intent = getIntent();
		int rankingTypeCode = intent.getIntExtra("ranking_theme_second_type", -1);
		RankingPeriod rankingPeriod = RankingPeriod.fromOrdinal(rankingTypeCode);
		ThemeListResult result = null;
		switch (rankingPeriod) {
		case WEEKLY:
			result = ThemeListFactory.getDownloadWeeklyThemes(pageIndex, pageLength);
			break;
		case MONTHLY:
			result = ThemeListFactory.getDownloadMonthlyThemes(pageIndex, pageLength);
			break;
		case TOTAL:
			result = ThemeListFactory.getDownloadTotalThemes(pageIndex, pageLength);
			break;
		}
		handleLoadResult(result);
	}
	
	/**
	 * Must run after setContentView because it looks views up by id. It shows the first wait
	 * layout and installs the ThemeGridAdapter that showList and onDestroy later cast back from
	 * the grid.
	 */
	private void initViews(){
		themeGrid = (GridView) findViewById(R.id.theme_shop_theme_list);
		if(com.nd.android.util.AppUtil.isSmallScreen()){
			themeGrid.setNumColumns(2);
			pageSize = 10;
		}else{
			themeGrid.setNumColumns(3);
			pageSize = 15;
		}
		
		themeGrid.setOnItemClickListener(new ForThemeListItemClickListener(this));
		
		mainLayout = (LinearLayout) findViewById(R.id.main);
		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
		waitLayout.setVisibility(LinearLayout.VISIBLE);
		
		ThemeGridAdapter themeAdaper = new ThemeGridAdapter(this);
		themeGrid.setAdapter(themeAdaper);
	}
	
	private void loadCategoryThemes(int pageIndex, int pageLength){
		Intent details = getIntent();
		String catagoryId = details.getStringExtra("catagory_id");
		handleLoadResult(ThemeListFactory.getCategoryThemes(catagoryId, pageIndex, pageLength));
	}
	
	/**
	 * Uses the "search_key" extra as a name query.
	 */
	private void loadSearchThemes(int pageIndex, int pageLength){
        Intent intent = getIntent();
        String searchKey = intent.getStringExtra("search_key");
		handleLoadResult(ThemeListFactory.getUserThemesByName(searchKey, pageIndex, pageLength));
	}
	
	@Override  
    public void onBackPressed() {
		super.onBackPressed();
	} 
	 
    /**
     * Views and the adapter exist before the loading thread starts, and the receiver is registered
     * before any load can finish. getParent() returns the host activity only when this screen is
     * embedded as a child.
     */
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.theme_shop_theme_list);  
        
        context = this;
        inflater = getLayoutInflater();
        
        initViews();
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_list");
        registerReceiver(refreshReceiver, intentFilter);
        
        parentActivity = getParent();
        
        cancelled = false;
		new Thread(new ReloadThemeListRunnable(this)).start();
    }  
 
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
    	super.onCreateOptionsMenu(menu);
    	
    	addMenuItems(menu);

        return true;
    }  
    
    /**
     * cancelled goes true first so background work stops caching and posting. The adapter's item
     * list is then cleared in place; the cast expects getItems to return an ArrayList.
     */
    @Override  
    public void onDestroy() {
    	cancelled = true;
    	unregisterReceiver(refreshReceiver);
    	
    	ThemeGridAdapter adapter = (ThemeGridAdapter) themeGrid.getAdapter();
    	ArrayList<ThemeBase> items = (ArrayList<ThemeBase>) adapter.getItems();
    	items.clear();
    	System.gc();
    	
    	super.onDestroy();
    } 
     
    /**
     * Returns true for every id, including ids not handled here. Id 5 only clears the stored user
     * info, id 3 opens the detail screen with "luck" set to "1", and id 4 finishes this activity.
     */
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        super.onOptionsItemSelected(item); 
         
        switch (item.getItemId()) {  
	    case 1:
			// The account: the shop's collection, which asks a logged-out user to log in.
			startActivity(new Intent(context, ThemeShopMainActivity.class).putExtra("type", ThemeListType.COLLECTIONTHEME.getCode()));
			break;
		case 5:
			UserSessionManager.getInstance().clearUserInfo();
			break;
	    case 6:
			startActivity(new Intent(context, ThemeShopThemeDailyRecommentActivity.class));
			break;
		case 2:
			startActivity(new Intent(context, ThemeShopSearchActivity.class));
			break;
		case 3: {
			Intent i = new Intent(context,
					ThemeShopThemeDetailActivity.class);
			i.putExtra("luck", "1");
			startActivity(i);
			break;
		}
		case 4: {
			finish();
			break;
		}
         
        }  
        
        return true;
    }  
 
}
