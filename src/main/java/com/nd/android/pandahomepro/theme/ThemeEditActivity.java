/*
 * Tabbed theme editor with four tabs: wallpaper, font colour, icon set and other settings. Each
 * tab hosts its own activity, started by an intent from createTabIntent that carries the themeId
 * taken from the launching intent. Whenever the editor stops, it broadcasts the theme-apply action
 * so changes made in the tabs can be picked up.
 */
package com.nd.android.pandahomepro.theme;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.nd.android.pandahomepro.R;

/**
 * 控制theme编辑界面的集成
 * 
 */
public class ThemeEditActivity extends TabActivity {

	//themeId
	private String themeId;
	
	// tab intent needs params
	private Context context;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		resources = context.getResources();
		// 接受参数：themeId
		Intent i_intent = getIntent();
		// The incoming extra key is "themeID" with a capital D, but it is passed on to the tabs as
		// "themeId".
		themeId = (String) i_intent.getStringExtra("themeID");
		TabHost tabHost = getTabHost();

		// add tabs:
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(
						resources.getString(R.string.theme_set_tabs_controller_wallpaper),
						resources.getDrawable(R.drawable.tab_wallpaper))
				.setContent(createTabIntent("tab1")));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(
						resources.getString(R.string.theme_set_tabs_controller_font_color),
						resources.getDrawable(R.drawable.tab_font_color))
				.setContent(createTabIntent("tab2")));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator(
						resources.getString(R.string.theme_set_tabs_controller_icon_set),
						resources.getDrawable(R.drawable.tab_icon_set))
				.setContent(createTabIntent("tab3")));
		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator(
						resources.getString(R.string.theme_set_tabs_controller_other),
						resources.getDrawable(R.drawable.tab_other))
				.setContent(createTabIntent("tab4")));

	}

	/**
	 * Maps a tab tag to the intent for that tab's activity, ignoring case. An unknown tag returns
	 * null.
	 */
	private Intent createTabIntent(String str) {
		Intent intent = null;
		if (str.equalsIgnoreCase("tab1")) {
			intent = new Intent(context, WallpaperSetActivity.class);
			// 传值
			intent.putExtra("themeId",themeId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (str.equalsIgnoreCase("tab2")) {
			intent = new Intent(context, FontSetActivity.class);
			// Only the font tab gets iconSetType, and its value here is 0.
			intent.putExtra("iconSetType", 0);
			// 传值
			intent.putExtra("themeId",themeId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (str.equalsIgnoreCase("tab3")) {
			intent = new Intent(context, IconSetActivity.class);
			// 传值
			intent.putExtra("themeId",themeId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (str.equalsIgnoreCase("tab4")) {
			intent = new Intent(context, OtherSetActivity.class);
			// 传值
			intent.putExtra("themeId",themeId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * 离开此界面时广播通知应用主题
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Intent intent_a = new Intent("nd.panda.theme.apply");
		intent_a.putExtra("type", 11);
		// This runs on every onStop, including when the editor just goes to the background. The
		// broadcast carries type 11 and no themeId.
		context.sendBroadcast(intent_a);

	}

}
