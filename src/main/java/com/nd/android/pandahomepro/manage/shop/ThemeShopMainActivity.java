/*
 * Hosts a shop screen as an ActivityGroup: a row of tab buttons built from tabConfigs sits above a
 * container. The container embeds the decor view of a child activity started through the local
 * activity manager. On create and on every new intent, loadInitialTab reads the "type" extra. With
 * no type, it shows a daily recommendation once per day and otherwise the new-themes tab. With a
 * type, it highlights the matching tab and embeds its screen. Tab clicks go to a
 * MainTabClickListener that receives this activity, together with the package-visible selectedTab
 * and contentContainer fields and the static intent builders.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DateUtil;
import com.nd.android.util.payment.space.LittlePayService;

public class ThemeShopMainActivity extends ActivityGroup {
	/**
	 * Holds one embedded child view at a time; each switch calls removeAllViews before adding the
	 * next view.
	 */
	LinearLayout contentContainer = null;
	private LinearLayout tabContainer = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Tab button currently highlighted; null until the first selection. loadInitialTab unselects
	 * it before choosing again.
	 */
	View selectedTab = null;
	private int currentType;
	private Context context = null;

	private final View.OnClickListener tabClickListener = new MainTabClickListener(this);

	/**
	 * Static flag set true in onCreate and false in onDestroy.
	 */
	public static boolean active = false;

	
	/**
	 * Each row is {type tag, icon drawable, label string}. Row order fixes the child index in
	 * tabContainer, so index 0 is type 2 (new), index 2 is type 3 (ranking) and index 3 is type 4
	 * (category).
	 */
	private static final int[][] tabConfigs = new int[][]{
		{2,	R.drawable.theme_shop_new, 			R.string.theme_shop_new},
        {1,	R.drawable.theme_shop_featured,	 	R.string.theme_shop_best},
        {3,	R.drawable.theme_shop_hot, 			R.string.theme_shop_ranking},
        {4,	R.drawable.theme_shop_categories,	R.string.theme_shop_category},
        {5,	R.drawable.theme_shop_download, 	R.string.theme_shop_download},
    };

	private void loadInitialTab() {
		if (selectedTab != null)
			selectedTab.setSelected(false);
		// -1 marks a launch with no type extra.
		currentType = getIntent().getIntExtra("type", -1);
		if (currentType == -1) {
			//show daily theme
			SharedPreferences perferance = context.getSharedPreferences("daily_reccoment", Context.MODE_PRIVATE);
			String last_tick = perferance.getString("day", "");
			String today = DateUtil.getTodayString();
			// The recommendation is due when no day has been saved yet or the saved day differs
			// from today's string.
			boolean bDayHasChanged = !today.equalsIgnoreCase(last_tick); 
			if (bDayHasChanged) 
			{
				//日期已变，保存当天日期
				SharedPreferences.Editor editor = perferance.edit();
				editor.putString("day", today);
				// Today is committed before the recommendation is shown, so a second entry on the
				// same day without a type, for example through onNewIntent, goes to the new-themes
				// tab instead.
				editor.commit();
			} 
			
			if (bDayHasChanged){
				//当天第一次进入，显示每日推荐
				
				Intent intent = new Intent(getBaseContext(),ThemeShopThemeDailyRecommentActivity.class);
				// The child id "6" is not the tag of any tab, and no tab is highlighted here. The
				// view is added with the container's default layout params.
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
							String.valueOf(6),
							intent).getDecorView());
				
			}
			else {
				// Child 0 is the new-themes tab; its tag (2) becomes the child activity id.
				selectedTab = tabContainer.getChildAt(0);
				selectedTab.setSelected(true);
				Intent intent = buildNewThemeIntent();
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
						String.valueOf(selectedTab.getTag()),
						intent).getDecorView(),
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			}
		}
		else {
			ThemeListType type = ThemeListType.fromValue(currentType);
			switch (type) {
			case RANKING:
				// Child 2 is the ranking tab; buildRankingIntent forwards the ranking sub-types
				// from the launch intent.
				selectedTab = tabContainer.getChildAt(2);
				selectedTab.setSelected(true);
				Intent intent = buildRankingIntent();
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
						String.valueOf(selectedTab.getTag()),
						intent).getDecorView(),
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
				break;

			case THEMECATAGORY:
				selectedTab = tabContainer.getChildAt(3);
				selectedTab.setSelected(true);

				Intent cateintent = new Intent(getBaseContext(),ThemeShopForThemeListActivity.class);
				// The category id comes from the launch intent and is passed on unchanged, even
				// when it is absent.
				String catagory_id = getIntent().getStringExtra("catagory_id");
				cateintent.putExtra("type", ThemeListType.THEMECATAGORY.getValue());
				cateintent.putExtra("catagory_id",catagory_id);
				cateintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
						String.valueOf(selectedTab.getTag()),
						cateintent).getDecorView(),
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
				break;

			// Author lists highlight no tab and use child id "8", which lies outside the tab tags
			// 1 to 5.
			case AUTHORTHEME:
				Intent authorintent = new Intent(getBaseContext(),ThemeShopForThemeListActivity.class);
				String author_name = getIntent().getStringExtra("author_name");
				authorintent.putExtra("type", ThemeListType.AUTHORTHEME.getValue());
				authorintent.putExtra("author_name",author_name);
				authorintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
						String.valueOf(8),
						authorintent).getDecorView(),
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
				break;
			case COLLECTIONTHEME:
				// Highlights child 0, the new-themes tab, while embedding the manage screen with
				// the collection type. That screen maps this type to its collection tab.
				selectedTab = tabContainer.getChildAt(0);
				selectedTab.setSelected(true);

				Intent homeWithCollectintent = new Intent(getBaseContext(),ThemeShopManageThemeTabMainActivity.class);
				homeWithCollectintent.putExtra("type", ThemeListType.COLLECTIONTHEME.getValue());
				homeWithCollectintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				contentContainer.removeAllViews();
				contentContainer.addView(
					getLocalActivityManager().startActivity(
						String.valueOf(selectedTab.getTag()),
						homeWithCollectintent).getDecorView(),
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
				break;

			// Any other type leaves the previous content in place, with the old tab already
			// unselected.
			default:
			break;
			}	
		}
	}

	final Intent buildNewThemeIntent() {
		Intent intent = new Intent(getBaseContext(),ThemeShopForThemeListActivity.class);
		intent.putExtra("type", ThemeListType.NEW.getValue());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Static, taking the activity explicitly; unlike the other builders, it sets no type extra.
	 */
	static Intent buildBestThemeIntent(ThemeShopMainActivity activity) {
		Intent intent = new Intent(activity.getBaseContext(),ThemeShopBestThemeTabMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	final Intent buildRankingIntent() {
		Intent intent = new Intent(getBaseContext(),ThemeShopRankingThemeTabMainActivity.class);
		intent.putExtra("type", ThemeListType.RANKING.getValue());
		Intent launchIntent = getIntent();
		// The ranking sub-types default to CHARGE and WEEKLY when the launch intent lacks them.
		int firstType = launchIntent.getIntExtra("ranking_theme_first_type", RankingFirstType.CHARGE.getValue());
		int secondType = launchIntent.getIntExtra("ranking_theme_second_type", RankingSecondType.WEEKLY.getValue());
		intent.putExtra("ranking_theme_first_type", firstType);
		intent.putExtra("ranking_theme_second_type", secondType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	static Intent buildCategoryIntent(ThemeShopMainActivity activity) {
		Intent intent = new Intent(activity.getBaseContext(),ThemeShopForThemeCatagoryActivity.class);
		// The literal 4 equals the category tab's type in tabConfigs.
		intent.putExtra("type", 4);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Opens the manage screen with the MYTHEME type. No tab row carries this type.
	 */
	static Intent buildMyThemeIntent(ThemeShopMainActivity activity) {
		Intent intent = new Intent(activity.getBaseContext(),ThemeShopManageThemeTabMainActivity.class);
		intent.putExtra("type", ThemeListType.MYTHEME.getValue());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//No Title
        
		context = this;
		active = true;
		ActivityHelper.currentContext = this;
		com.nd.android.pandahomepro.AppBootstrap.initialize();
        setContentView(R.layout.theme_shop_main);
        layoutInflater = this.getLayoutInflater();
		contentContainer = (LinearLayout) findViewById(R.id.container);
		tabContainer = (LinearLayout)findViewById(R.id.tab);
		for (int[] tc : tabConfigs) {
			final int type = tc[0];
			final int icon = tc[1];
			final int txt = tc[2];
			TextView tabBtn = new TextView(this);
			tabBtn.setBackgroundResource(R.drawable.background_focus);
			tabBtn.setGravity(Gravity.CENTER);
			tabBtn.setText(txt);
			tabBtn.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			tabBtn.setCompoundDrawablePadding(0);
			tabBtn.setOnClickListener(tabClickListener);
			tabBtn.setTextSize(12);
			tabBtn.setTextColor(Color.WHITE);
			// The tag is the boxed int type, so String.valueOf(getTag()) yields ids such as "2" or
			// "3" for child activities.
			tabBtn.setTag(type);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Weight 1 on every button gives the five tabs equal shares of the row width.
			params.weight = 1;
			tabBtn.setLayoutParams(params);
			tabContainer.addView(tabBtn);
		}
		
		// Runs only after the loop, because loadInitialTab picks tab buttons by child index.
		loadInitialTab();
    }
    
	@Override
	protected void onDestroy() {
		// Detaches the embedded child view, clears the static flag and sends LittlePayService an
		// intent carrying stop=true before the superclass teardown.
		contentContainer.removeAllViews();
		active = false;
		Intent i = new Intent(this,LittlePayService.class);
		i.putExtra("stop", true);
		this.startService(i);
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent first so loadInitialTab reads the new extras rather than the
		// original launch ones.
		setIntent(intent);
		loadInitialTab();	//Trigger loading a sub Activity
	}

}
