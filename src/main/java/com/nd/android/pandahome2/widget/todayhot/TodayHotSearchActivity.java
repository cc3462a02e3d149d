/*
 * Search page for hot content. onCreate binds the keyword field, result grid, result label and
 * progress bar, and wires the search button to a click listener. search runs each query on its own
 * thread. The package-visible fields carry the query state and views for the helpers that are
 * given this activity.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButton;

import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * 搜索页面。
 */
public class TodayHotSearchActivity extends Activity {
	
	EditText searchEdit;
	
	private ZoomButton startSearchButton;
	
    List results;
    
    ComponentGridAdapter adapter;
	
	GridView resultGrid;
	
	TextView resultText;
	
	ProgressBar progressBar;
	
	Handler uiHandler = new TodayHotSearchHandler(this);
	
	/**
	 * A new search screen starts at page 0 with an empty keyword.
	 */
	int pageIndex = 0;
	
	String keyword = "";
	
	/**
	 * Stays empty until onCreate loads the localized title.
	 */
	String searchResultTitle = ""; 
	
	/**
	 * Every call starts a new thread; the threads take turns on this activity's lock, so
	 * overlapping searches run one after another.
	 */
	public void search(String key){
		new Thread(new TodayHotSearchRunnable(this,key)).start();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Must come before setContentView, as the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.todayhot_search_activity);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		startSearchButton = (ZoomButton) findViewById(R.id.start_search_btn);
		resultGrid = (GridView) findViewById(R.id.component_grid);
		resultText = (TextView) findViewById(R.id.search_result_text);
		progressBar = (ProgressBar)findViewById(R.id.todayhot_progress_bar);
		
		searchResultTitle = getString(R.string.todayhot_search_result);
		
		startSearchButton.setOnClickListener(new TodayHotSearchClickListener(this));
	}
}
