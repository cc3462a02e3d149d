package com.nd.android.pandahomepro.manage;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.pandahomepro.BaseActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.FontItem;

import java.util.ArrayList;
import java.util.List;

public class FontSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public static boolean visible = false;
	
	ListView listView;
	
	List items = new ArrayList();
	
	String fontName = null;
    
    int selectedIndex = 0;
    
    private Thread loadThread = new FontLoadThread(this);
    
    Handler handler = new FontHandler(this);
	
	@Override
	protected final void init() {
		visible = true;

        setContentView(R.layout.font_dialog);
        setProgressBarVisibility(true);
        
        fontName = getIntent().getStringExtra("font");
        
        setTitle("Loading...");
        listView = (ListView) findViewById(R.id.fontList);
        
        FontListAdapter adapter = new FontListAdapter(this, this, items);
        listView.setAdapter(adapter);
        
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
        
        loadThread.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		visible = false;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
        FontItem item = (FontItem)listView.getItemAtPosition(position);
        
        setResult(0, getIntent().putExtra("font", item.getFontName()));
        Runtime.getRuntime().gc();
        finish();
        System.gc();
	}

}
