/*
 * Hosts four tabs (wallpaper, font colour, icon set and other), each running its own activity for
 * the theme id received in the "themeID" extra. onCreate stores the application context, its
 * resources and that id before setupTabs builds the tabs. onStop broadcasts an apply request with
 * type 11 and no theme id.
 */
package com.nd.android.pandahome2.theme;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.nd.android.pandahomepro.R;

public class ThemeEditActivity extends TabActivity
{
	private Context   context;
	private Resources resources;
	private String    themeId;

	/**
	 * Maps a tab tag, compared without regard to case, to the intent for that tab's activity and
	 * forwards themeId as "themeId"; the font tab also sends iconSetType 0, and any other tag
	 * yields null.
	 */
	private Intent createTabIntent(String tab)
	{
		Intent retIntent = null;
		if (tab.equalsIgnoreCase("tab1"))
		{
			retIntent = new Intent(context, WallpaperSetActivity.class);
			retIntent.putExtra("themeId", themeId);
			retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if (tab.equalsIgnoreCase("tab2"))
		{
			retIntent = new Intent(context, FontSetActivity.class);
			retIntent.putExtra("iconSetType", 0);
			retIntent.putExtra("themeId", themeId);
			retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if (tab.equalsIgnoreCase("tab3"))
		{
			retIntent = new Intent(context, IconSetActivity.class);
			retIntent.putExtra("themeId", themeId);
			retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		else if (tab.equalsIgnoreCase("tab4"))
		{
			retIntent = new Intent(context, OtherSetActivity.class);
			retIntent.putExtra("themeId", themeId);
			retIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return retIntent;
	}

	/**
	 * Tabs appear in the order they are added; each spec's tag must match a case in
	 * createTabIntent, or its content intent is null.
	 */
	public void setupTabs()
	{
		final TabHost tabHost = getTabHost();

		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(
						resources
								.getString(R.string.theme_set_tabs_controller_wallpaper),
						resources.getDrawable(R.drawable.tab_wallpaper))
				.setContent(createTabIntent("tab1")));

		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(
						resources
								.getString(R.string.theme_set_tabs_controller_font_color),
						resources.getDrawable(R.drawable.tab_font_color))
				.setContent(createTabIntent("tab2")));

		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator(
						resources
								.getString(R.string.theme_set_tabs_controller_icon_set),
						resources.getDrawable(R.drawable.tab_icon_set))
				.setContent(createTabIntent("tab3")));

		tabHost.addTab(tabHost
				.newTabSpec("tab4")
				.setIndicator(
						resources.getString(R.string.theme_set_tabs_controller_other),
						resources.getDrawable(R.drawable.tab_other))
				.setContent(createTabIntent("tab4")));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		resources = context.getResources();
		// The key read here is "themeID", while the tabs forward the value as "themeId"; a missing
		// extra gives null, which is passed on unchanged.
		themeId = getIntent().getStringExtra("themeID");
		setupTabs();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("type", 11);
		context.sendBroadcast(intent);
	}
}
