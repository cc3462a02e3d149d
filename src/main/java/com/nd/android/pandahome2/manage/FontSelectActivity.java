/*
 * Lets the user pick a font from a list and returns the choice to the caller. setupViews binds a
 * single-choice adapter over fontList, which starts empty under a "Loading..." title. It then
 * starts FontLoadThread, which, like FontSelectHandler, is given this activity. Tapping an entry
 * sends the entry's key back in the "font" extra and closes the screen.
 */
package com.nd.android.pandahome2.manage;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.pandahome2.BaseActivity;
import com.nd.android.pandahome2.resource.FontInfo;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class FontSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Static, so it is shared across instances: set true in setupViews and false in onDestroy.
	 */
	public static boolean isRunning = false;
	
	ListView listView;
	
	List fontList = new ArrayList();
	
	/**
	 * Key of the caller's current font, taken from the "font" extra of the starting intent.
	 */
	String currentFont = null;
    
    int checkedPosition = 0;
    
    /**
     * A Thread can be started only once, so setupViews must not run twice on the same instance.
     */
    private Thread loadThread = new FontLoadThread(this);
    
    Handler handler = new FontSelectHandler(this);
	
	@Override
	protected final void setupViews(Bundle savedInstanceState) {
		isRunning = true;

        setContentView(R.layout.font_dialog);
        setProgressBarVisibility(true);
        
        currentFont = getIntent().getStringExtra("font");
        
        setTitle("Loading...");
        listView = (ListView) findViewById(R.id.fontList);
        
        FontListAdapter adapter = new FontListAdapter(this, this, android.R.layout.simple_list_item_single_choice, fontList);
        listView.setAdapter(adapter);
        
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
        
        loadThread.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		isRunning = false;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
        FontInfo item = (FontInfo)listView.getItemAtPosition(position);
        
        // Result code 0, with the starting intent reused so that its "font" extra now carries the
        // tapped item's key.
        setResult(0, getIntent().putExtra("font", item.toKey()));
        Runtime.getRuntime().gc();
        finish();
        System.gc();
	}

}
