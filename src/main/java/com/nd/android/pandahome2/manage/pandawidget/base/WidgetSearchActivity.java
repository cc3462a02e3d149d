/*
 * Widget search screen. The search button is wired to WidgetSearchClickListener, and
 * SearchNextPageTask calls search with the stored keyword and the next page; each search call runs
 * on a new WidgetSearchThread. Results reach the UI through WidgetSearchHandler, and the adapter
 * created in onCreate is reachable only through the list view.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahomepro.R;

public class WidgetSearchActivity extends Activity {
	/**
	 * Page of the current search; SearchNextPageTask increments it before each next-page request.
	 */
	int page = 1;
	String keyword;
	LayoutInflater inflater = null;
	LinearLayout resultLayout, waitLayout, waitLayout2;
	TextView resultTitle;
	EditText keywordInput;
	private Button searchButton;
	PageInfo dataStore = null;
	ListView listView;
	Context context;
	boolean searching = false;
	/**
	 * Set while stopped; WidgetCacheTask checks it before each icon download and quits when it is
	 * true.
	 */
	boolean stopped = false;
	Handler handler = new WidgetSearchHandler(this);
	int count;
	
	 
	private AdapterView.OnItemClickListener itemClickListener = new WidgetSearchItemClickListener(this);

	/**
	 * Each call starts its own thread, so calls made before an earlier search finishes run
	 * concurrently.
	 */
	final void search(String one, int page) {
		new WidgetSearchThread(this,one, page).start();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_base_search);
		context = this;
		inflater = getLayoutInflater();
		listView = (ListView) findViewById(R.id.widgetlist);
		listView.setOnItemClickListener(itemClickListener);
		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
		resultLayout = (LinearLayout) findViewById(R.id.result);
		resultTitle = (TextView) findViewById(R.id.resultTitle);
		keywordInput = (EditText) findViewById(R.id.keyword);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(new WidgetSearchClickListener(this));
		WidgetSearchAdapter adapter = new WidgetSearchAdapter(this);
		listView.setAdapter(adapter);
	}

	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	protected void onStop() {
		stopped = true;
		super.onStop();
	}

}
