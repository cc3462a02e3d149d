/*
 * Tab host for the online skin screens: an ActivityGroup with a title bar, a category popup
 * button, a local skins button and three tabs. It runs a SkinOnlineListActivity for the chosen tab
 * inside container. onCreate binds the views and tabs first, and readIntent then fills the title
 * and always opens the first tab. onNewIntent repeats readIntent, so a category picked in the
 * popup resets the screen to that tab with the new packagename.
 */
package com.nd.android.pandahome2.skin.online;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nd.android.pandahome2.skin.SkinCategory;
import com.nd.android.pandahome2.skin.SkinPreferences;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

public class SkinOnlineMainActivity extends ActivityGroup {
	Context context;
	private String category;
	private LinearLayout categoryLayout;
	private TextView titleView;
	private Button localSkinButton;
	ImageView categoryIcon;
	String packageName;
	LayoutInflater inflater;
	LinearLayout container = null;
	private LinearLayout tabLayout = null;
	View selectedTab = null;
	
	/**
	 * Created in a field initializer, which runs before onCreate, so it is ready when createTab
	 * attaches it.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	// tab id and title
	private static final int[][] tabs = { 
		{1, R.string.widget_skin_recomment_tab }, 
		{2, R.string.widget_skin_new_tab }, 
		{3, R.string.widget_skin_hot_tab }, };
		
	private TextView createTab(int id, int titleId) {
		TextView t = new TextView(this);
		t.setBackgroundResource(R.drawable.widget_skin_online_tab_selector);
		t.setGravity(Gravity.CENTER);
		t.setText(titleId);
		t.setOnClickListener(tabClickListener);
		t.setTextSize(16);
		t.setTextColor(Color.BLACK);
		// The id is boxed to an Integer as the tag; TabClickListener casts it back and also uses
		// it as the LocalActivityManager id, for example "1" for the first tab.
		t.setTag(id);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 on each of the three tabs splits the row width evenly among them.
		lp.weight = 1;
		t.setLayoutParams(lp);
		return t;
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		this.packageName = intent.getStringExtra("packagename");
		this.category = intent.getStringExtra("catagory");
		// A missing category becomes "", so the title test below only has to check for emptiness.
		if (this.category == null) {
			this.category = "";
		}
		// The "all" label shows only when both extras are empty; with a packagename but no
		// category, the title is set to "".
		if (StringUtils.isEmpty(this.packageName) && StringUtils.isEmpty(
				this.category)) {
			this.titleView.setText(AppUtil.getAppString(
					R.string.widget_skin_catagory_all));
		} else {
			this.titleView.setText(this.category);
		}
		showSelectedTab();
	}
	
	private void showSelectedTab() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(false);
		}
		// Child 0 is the first tab built from tabs, the recommend tab with tag 1, which matches
		// buildRecommendIntent.
		selectedTab = tabLayout.getChildAt(0);
		selectedTab.setSelected(true);
		Intent intent = buildRecommendIntent();
		// The old tab content is removed before the new decor view is added, so container holds
		// only one view.
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity(
				String.valueOf(selectedTab.getTag()), intent).getDecorView(),
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	private void bindViews() {
		container = (LinearLayout) this.findViewById(R.id.container);
		tabLayout = (LinearLayout) this.findViewById(R.id.tab);
		categoryLayout = (LinearLayout) this
				.findViewById(R.id.widget_skin_select_catagory_layout);
		categoryLayout.setOnClickListener(categoryClickListener);
		this.categoryIcon = (ImageView) this
				.findViewById(R.id.widget_skin_select_catagory);
		this.titleView = (TextView) this
				.findViewById(R.id.widget_skin_catagory_title);
		this.localSkinButton = (Button) this
				.findViewById(R.id.widget_skin_local_skin_button);
		this.localSkinButton.setOnClickListener(new LocalSkinClickListener(this));
		addTabs();
	}
	
	private void addTabs() {
		for (int[] tab : tabs) {
			TextView t = createTab(tab[0], tab[1]);
			tabLayout.addView(t);
		}
	}
	
	View.OnClickListener categoryClickListener = new CategoryButtonListener(this);
	
	final Intent buildRecommendIntent() {
		Intent intent = new Intent(getBaseContext(), SkinOnlineListActivity.class);
		intent.putExtra("nd.panda.skin.catagory", SkinCategory.RECOMMENT.ordinal());
		intent.putExtra("packagename", packageName);
		// With CLEAR_TOP, LocalActivityManager finishes an activity already running under the same
		// id and starts it again, so a new packagename reaches the tab.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	final Intent buildNewIntent() {
		Intent intent = new Intent(getBaseContext(), SkinOnlineListActivity.class);
		intent.putExtra("nd.panda.skin.catagory", SkinCategory.NEW.ordinal());
		intent.putExtra("packagename", packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	final Intent buildHotIntent() {
		Intent intent = new Intent(getBaseContext(), SkinOnlineListActivity.class);
		intent.putExtra("nd.panda.skin.catagory", SkinCategory.HOT.ordinal());
		intent.putExtra("packagename", packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.widget_skin_online_layout);
		
	    // Set before readIntent, which calls AppUtil.getAppString.
	    AppUtil.appContext = getApplicationContext();
	    this.context = this;
		this.inflater = getLayoutInflater();
		SkinPreferences.getInstance().ensureDirectories();
		// Must come before readIntent, which uses titleView, tabLayout and container that
		// bindViews assigns.
		bindViews();
		readIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first so that readIntent sees the new extras through getIntent.
		setIntent(intent);
		readIntent();
	}
}
