/*
 * Hosts a keyword search screen that embeds ThemeShopForThemeListActivity, in search mode, inside
 * its container layout. The search button gets a SearchClickListener built around this activity,
 * and the activity also takes onSearchResult callbacks that fill in the result title and reveal
 * the result bar. The keyword field, container and result views are package-visible so that these
 * helpers can reach them.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.SearchResult;

public class ThemeShopSearchActivity extends ActivityGroup implements
		SearchResultListener {
	/** Context */
	Context context;
	/** Container */
	LinearLayout container;
	/** Result Layout */
	LinearLayout resultLayout;
	/**
	 * search key info
	 */
	String keyword;
	/**
	 * result title
	 */
	private TextView resultTitle;
	/**
	 * keyword
	 */
	EditText keywordInput;
	/**
	 * search button
	 */
	private Button searchButton;

	/**
	 * Show the search result list for the given key in the container.
	 */
	static void showSearchResult(ThemeShopSearchActivity activity, String searchKey) {
		// Each search replaces the previous list: the container is emptied, and a fresh list
		// activity started under the fixed id "9" is added with its decor view filling the
		// container.
		Intent intent = new Intent(activity.getBaseContext(), ThemeShopForThemeListActivity.class);
		intent.putExtra("type", ThemeListType.SEARCH.getValue());
		intent.putExtra("search_key", searchKey);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.container.removeAllViews();
		// The list fills the container.
		activity.container.addView(activity.getLocalActivityManager()
				.startActivity(String.valueOf(9), intent).getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * Search result.
	 */
	@Override
	public final void onSearchResult(final SearchResult result) {
		// A null result is reported as a count of "0"; both branches format the saved keyword into
		// the same title string.
		if (result == null) {
			resultTitle.setText(String.format(context.getResources().getString(
					R.string.theme_search_result), keyword, "0"));
		} else {
			resultTitle.setText(String.format(context.getResources().getString(
					R.string.theme_search_result), keyword, result.count));
		}
		// The result bar is made visible only once a result callback arrives.
		resultLayout.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_search);
		this.context = this;
		container = (LinearLayout) findViewById(R.id.container);
		resultLayout = (LinearLayout) findViewById(R.id.result);
		resultTitle = (TextView) findViewById(R.id.resultTitle);
		keywordInput = (EditText) this.findViewById(R.id.keyword);
		searchButton = (Button) this.findViewById(R.id.search);
		OnClickListener searchListener = new SearchClickListener(this);
		searchButton.setOnClickListener(searchListener);
	}
}
