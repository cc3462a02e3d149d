/*
 * Shows a list of theme-shop categories and starts background threads that load them. The static
 * categories list begins with two fixed entries whose categoryId values, "catagory_newest_theme"
 * and "catagory_editor_theme", are the strings ThemeShopForThemeListActivity.loadThemes maps to
 * its newest and editor queries. The constructor creates the handler and click listener. onCreate
 * then shows the wait layout, attaches CategoryAdapter and starts CategoryLoadThread.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.model.ThemeCategory;
import com.nd.android.util.ActivityHelper;

import java.util.ArrayList;

public class ThemeShopForThemeCatagoryActivity extends Activity {

	/**
	 * Static, so every instance shares it; it is filled once when the class loads.
	 */
	static ArrayList categories = new ArrayList();

	Context context;
	LinearLayout mainLayout;
	LinearLayout waitLayout;
	ListView categoryList;
	Handler handler;
	private AdapterView.OnItemClickListener itemClickListener;

	static {
		// Runs once per class load, so ActivityHelper.getString must already work when the class
		// is first used.
		ThemeCategory newestCategory = new ThemeCategory();
		newestCategory.title = ActivityHelper.getString(R.string.theme_shop_catagory_newest_theme);
		newestCategory.description = "...";
		newestCategory.categoryId = "catagory_newest_theme";
		categories.add(newestCategory);
		
		ThemeCategory editorCategory = new ThemeCategory();
		editorCategory.title = ActivityHelper.getString(R.string.theme_shop_catagory_editor_theme);
		editorCategory.description = "...";
		editorCategory.categoryId = "catagory_editor_theme";
		categories.add(editorCategory);
	}

	public ThemeShopForThemeCatagoryActivity() {

		// Built in the constructor, so its messages are handled on the thread that constructs the
		// activity.
		this.handler = new CategoryMessageHandler(this);
		this.itemClickListener = new CategoryItemClickListener(this);
	}

	/* package */static void startListTask(ThemeShopForThemeCatagoryActivity activity) {
		// Each call starts a new thread running CategoryListTask for this activity.
		new Thread(new CategoryListTask(activity)).start();
	}

	/* package */static void startDataTask(ThemeShopForThemeCatagoryActivity activity) {
		// Each call starts a new thread running CategoryDataTask for this activity.
		new Thread(new CategoryDataTask(activity)).start();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_shop_catagory);

		// The activity itself serves as the context here.
		this.context = this;

		this.mainLayout = (LinearLayout) findViewById(R.id.catagory_theme_main);
		this.waitLayout = (LinearLayout) findViewById(R.id.catagory_theme_wait_layout);
		this.waitLayout.setVisibility(View.VISIBLE);

		this.categoryList = (ListView) findViewById(R.id.category_theme_list);
		this.categoryList.setOnItemClickListener(this.itemClickListener);
		final CategoryAdapter adapter = new CategoryAdapter(this);
		this.categoryList.setAdapter(adapter);

		new CategoryLoadThread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
