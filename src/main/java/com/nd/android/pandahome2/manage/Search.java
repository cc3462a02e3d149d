/*
 * Shows a title-less search screen with a text box and a search button whose clicks go to a
 * separate listener. That listener is given the activity, so it can read searchInput and call
 * hasSearchText.
 */
package com.nd.android.pandahome2.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

public class Search extends Activity{

	Context context;

	EditText searchInput;

	private TextView typeLabel;
	private Button searchButton;
	
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);
	/**
	 * Called when the activity is first created. 
	 */ 
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{   
		super.onCreate(savedInstanceState);
		context = this;
		// A window feature has to be requested before setContentView, or the request fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		typeLabel = (TextView) findViewById(R.id.search_type1);
		searchInput = (EditText) findViewById(R.id.search_txt);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(searchClickListener);
	}

	/**
	 * Whether the search box holds more than blanks.
	 */
	boolean hasSearchText() {
		// Leading and trailing blanks are trimmed first, so "   " gives false and " a " gives
		// true.
		return searchInput.getText().toString().trim().length() > 0;
	}




}
