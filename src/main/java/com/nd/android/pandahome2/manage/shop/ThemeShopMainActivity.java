/*
 * Hosts the theme shop as an ActivityGroup: a row of tabs built from TAB_DEFINITIONS sits above a
 * container that shows one embedded child activity at a time. On create, and when a new intent
 * arrives, openRequestedTab reads the "type" extra and shows the daily recommendation, the
 * new-themes tab, or a ranking, category, author or collection view. Each open method builds an
 * intent, empties the container and adds the decor view of a child started through the local
 * activity manager. The static active flag lets list screens tell whether the shop is still open.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DateUtil;
import com.nd.android.util.payment.space.LittlePayService;

public class ThemeShopMainActivity extends ActivityGroup {
	// tag, icon, title of each tab
	private static final int[][] TAB_DEFINITIONS = {
			{2, R.drawable.theme_shop_new, R.string.theme_shop_new},
			{1, R.drawable.theme_shop_featured, R.string.theme_shop_best},
			{3, R.drawable.theme_shop_hot, R.string.theme_shop_ranking},
			{4, R.drawable.theme_shop_categories, R.string.theme_shop_category},
			{5, R.drawable.theme_shop_download, R.string.theme_shop_download}};

	/**
	 * Holds at most one child decor view, because every open method empties it before adding.
	 */
	LinearLayout container = null;
	private LinearLayout tabBar = null;
	private LayoutInflater inflater = null;

	/**
	 * The tab currently highlighted. openRequestedTab deselects it first, and the daily and author
	 * views highlight no tab.
	 */
	View selectedTab = null;
	private Context context = null;
	/**
	 * The "type" extra of the current intent, or -1 when it is absent.
	 */
	private int requestedType;    
  
    /**
     * Static and shared. It is true from onCreate to onDestroy, and ThemeShopForThemeListActivity
     * reads it to abandon caching and delivery.
     */
    public static boolean active = false; 
    
	/**
	 * A single listener instance serves every tab.
	 */
	private View.OnClickListener textviewListener = new TabClickListener(this);
	
	/**
	 * The tag later serves as the child activity id, so each tab keeps its own child. Weight 1
	 * with wrap_content shares the bar's spare width equally among the tabs.
	 */
	private TextView createTab(int id, int resId, int textId) {
		TextView t = new TextView(this);
		t.setBackgroundResource(R.drawable.background_focus);
		t.setGravity(Gravity.CENTER);
		t.setText(textId);
		t.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);// left, up,
																	// right,
																	// down
		t.setCompoundDrawablePadding(0);
		t.setOnClickListener(textviewListener);
		t.setTextSize(12);
		t.setTextColor(Color.WHITE);
		t.setTag(id);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		t.setLayoutParams(lp);
		return t;
	}
	
	/**
	 * With no "type" extra the value is -1, so the first open on a new day shows the daily
	 * recommendation and later opens show the new tab. RANKING, THEMECATAGORY, AUTHORTHEME and
	 * COLLECTIONTHEME each open their view; any other type only deselects the current tab.
	 */
	private void openRequestedTab(){
        if(selectedTab != null)
        	selectedTab.setSelected(false);
        requestedType = getIntent().getIntExtra("type", -1);
        if(requestedType == -1){
        	boolean isNewDay = isNewDay();
        	if(isNewDay)
        		openDailyTab();
        	else
        		openNewTab();
        }else {
			ThemeListType type = ThemeListType.fromOrdinal(requestedType);
			switch (type) {
			case RANKING: 
				openRankingTab();
				break;
			case THEMECATAGORY:
				openCategoryTab();
				break;
			case AUTHORTHEME:
				openMyTab();
				break;
			case COLLECTIONTHEME:
				openCollectionTab();
				break;
			}
        }
	}
	
	private void findViews(){
        container = (LinearLayout) findViewById(R.id.container);
		tabBar = (LinearLayout) findViewById(R.id.tab);
	}
	
	/**
	 * Tabs are added in array order, so child 0 is the new tab with tag 2, child 2 is ranking with
	 * tag 3, and child 3 is category with tag 4. The open methods depend on these indexes.
	 */
	private void buildTabs(){
		for (int[] tab : TAB_DEFINITIONS) {
			TextView view = createTab(tab[0], tab[1], tab[2]);
			tabBar.addView(view);
		}
	}
	
	/**
	 * Uses the fixed child id "6" and highlights no tab.
	 */
	private void openDailyTab(){
        Intent intent = new Intent(getBaseContext(),ThemeShopThemeDailyRecommentActivity.class);
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity("6", intent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	private void openNewTab(){
        View temtab = tabBar.getChildAt(0);//new
        selectedTab = temtab;
        selectedTab.setSelected(true);
        Intent appIntent = newThemeIntent();
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity(String.valueOf(temtab.getTag()), appIntent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	private void openCategoryTab(){
        View temtab = tabBar.getChildAt(3);//category
        selectedTab = temtab;
        selectedTab.setSelected(true);
        Intent appIntent = categoryListIntent();
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity(String.valueOf(temtab.getTag()), appIntent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * Highlights the new tab and reuses its child id "2", but shows the collection screen.
	 */
	private void openCollectionTab(){
        View temtab = tabBar.getChildAt(0);//new
        selectedTab = temtab;
        selectedTab.setSelected(true);
        Intent appIntent = collectionIntent();
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity(String.valueOf(temtab.getTag()), appIntent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	/**
	 * Uses its own child id "8" and highlights no tab.
	 */
	private void openMyTab(){
        Intent myIntent = authorIntent();
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity("8", myIntent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	private void openRankingTab(){
        View temtab = tabBar.getChildAt(2);
        selectedTab = temtab;
        selectedTab.setSelected(true);
        Intent appIntent = rankingIntent();
        container.removeAllViews();
        container.addView(getLocalActivityManager().startActivity(String.valueOf(temtab.getTag()), appIntent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	
	final Intent bestThemeIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopBestThemeTabMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	final Intent newThemeIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
		intent.putExtra("type", ThemeListType.NEW.getCode());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Forwards both ranking extras from the request, defaulting to the charge list and the weekly
	 * period, so a bare ranking request opens the weekly charge ranking.
	 */
	final Intent rankingIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopRankingThemeTabMainActivity.class);
		intent.putExtra("type", ThemeListType.RANKING.getCode());
		Intent requestedIntent = getIntent();
		int rankingType = requestedIntent.getIntExtra("ranking_theme_first_type", ThemePriceType.CHARGE.getOrdinal());
		int rankingSecondType = requestedIntent.getIntExtra("ranking_theme_second_type", RankingPeriod.WEEKLY.getIndex());
		intent.putExtra("ranking_theme_first_type", rankingType);
		intent.putExtra("ranking_theme_second_type", rankingSecondType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Like the other final builders, this is package-private, so classes in the same package can
	 * call it.
	 */
	final Intent categoryIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopForThemeCatagoryActivity.class);
		intent.putExtra("type", 4);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Copies "catagory_id" from the request, just as authorIntent copies "author_name", so the
	 * list screen can read the value from its own intent.
	 */
	private Intent categoryListIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
		Intent requestedIntent = getIntent();
		String catagoryId = requestedIntent.getStringExtra("catagory_id");
		intent.putExtra("type", ThemeListType.THEMECATAGORY.getCode());
		intent.putExtra("catagory_id", catagoryId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private Intent authorIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopForThemeListActivity.class);
		Intent requestedIntent = getIntent();
		String author = requestedIntent.getStringExtra("author_name");
		intent.putExtra("type", ThemeListType.AUTHORTHEME.getCode());
		intent.putExtra("author_name", author);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	final Intent myThemeIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopManageThemeTabMainActivity.class);
		intent.putExtra("type", ThemeListType.MYTHEME.getCode());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	private Intent collectionIntent(){
		Intent intent = new Intent(getBaseContext(), ThemeShopManageThemeTabMainActivity.class);
		intent.putExtra("type", ThemeListType.COLLECTIONTHEME.getCode());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Has a side effect: when the stored "day" differs from today's string, ignoring case, it
	 * writes today's string and returns true. Only the first call on a given day returns true.
	 */
	private boolean isNewDay() {
    	SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String day = sp.getString("day", "");
        boolean bResult = false;
        String date = DateUtil.getTodayString();
        if(date.equalsIgnoreCase(day) == false ){
        	sp.edit().putString("day", date).commit();	
        	bResult = true;
        }
        return bResult;
    }

	/**
	 * requestWindowFeature must come before setContentView. findViews and buildTabs must run
	 * before openRequestedTab, which indexes the tab bar's children, and active and
	 * AppUtil.appContext are set before any child starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		active = true;
		AppUtil.appContext = this; 
		PandaAppUtils.ensureDirectories();
		setContentView(R.layout.theme_shop_main);

		inflater = getLayoutInflater(); 
		findViews();
		buildTabs();
		openRequestedTab();
		StatReporter.getInstance(this).reportEvent(1000);
	}

	/**
	 * Clearing active here makes list screens that are still loading drop their results. The
	 * payment service is told to stop through the "stop" extra.
	 */
	@Override
	protected void onDestroy() {
		container.removeAllViews();
		active = false;
		Intent it = new Intent(this, LittlePayService.class);
		it.putExtra("stop", true);
		startService(it);
		super.onDestroy();
	}
	
	/**
	 * setIntent is required because openRequestedTab reads getIntent(); without it the previous
	 * intent's extras would decide the tab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		openRequestedTab();
	}
}
