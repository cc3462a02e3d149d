/*
 * Runs a theme search screen as an ActivityGroup, with a click listener attached to the search
 * button. showSearchResult starts the theme list activity in search mode and embeds its window
 * inside searchContainer. onResult, the ThemeDataCallback method, fills the result title with the
 * keyword field and the record count, then reveals the result area.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahomepro.R;

public class ThemeShopSearchActivity extends ActivityGroup implements ThemeDataCallback{
	LinearLayout resultContainer; 
	TextView resultTitle;
	LinearLayout searchContainer;
	EditText keywordInput;
	private Button searchButton;
	String keyword;
	Context context;

	/**
	 * Starts the list locally under the fixed id "9" and adds its decor view to searchContainer.
	 * Calling removeAllViews first drops the previous result's view, so only one result view is
	 * shown.
	 */
	void showSearchResult(String keyword) {
		Intent intent = buildSearchIntent(keyword);
		searchContainer.removeAllViews();
		View view = getLocalActivityManager().startActivity("" + 9, intent)
				.getDecorView();
		searchContainer.addView(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

	}

	/**
	 * The list activity receives the search type code and the raw keyword as "search_key".
	 */
	private Intent buildSearchIntent(String keyword) {
		Intent intent = new Intent(getBaseContext(),
				ThemeShopForThemeListActivity.class);
		intent.putExtra("type", ThemeListType.SEARCH.getCode());
		intent.putExtra("search_key", keyword);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Returns "" for null. Otherwise it trims, then drops one leading '#' or '%' without trimming
	 * again: "  #abc " gives "abc", "##x" gives "#x" and "# a" gives " a".
	 */
	final String trimKeyword(String keyword) {
		if (keyword == null) {
			return "";
		} else {
			keyword = keyword.trim();
			if (keyword.length() > 0) {
				String firstCharStr = keyword.substring(0, 1);
				if (firstCharStr.equals("#") || firstCharStr.equals("%")) {
					keyword = keyword.substring(1);
				}
			}
		}
		return keyword;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_search);
		this.context = this;
		this.searchContainer = (LinearLayout) this.findViewById(R.id.container);
		this.resultContainer = (LinearLayout) this.findViewById(R.id.result);
		this.resultTitle = (TextView)findViewById(R.id.resultTitle);
		this.keywordInput = (EditText) this.findViewById(R.id.keyword);
		searchButton = (Button) this.findViewById(R.id.search);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	public void onResult(PageInfo pageInfo) {
		if (pageInfo == null)
		{
			resultTitle.setText(String.format(context.getResources().getString(R.string.theme_search_result), keyword,"0"));
		}else {
			resultTitle.setText(String.format(context.getResources().getString(R.string.theme_search_result), keyword,pageInfo.recordNum));
		}
		resultContainer.setVisibility(View.VISIBLE);
		
	}
}
