/*
 * Lists the installed icon-pack themes in one grid and, after a pack is picked, its icons in a
 * second grid. ThemeIconLoader supplies the packs. If there are none, an empty tip with a download
 * button is shown instead. Each pack becomes a SimpleAdapter row with its name and the same
 * generic theme drawable. The click listener receives the same pack list, so a grid position can
 * be used as an index into it. The details grid is filled through IconDetailAdapter. The back key
 * hides the details and returns to the pack grid.
 */
package com.nd.android.pandahomepro.manage.icon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.ThemeIconLoader;
import com.nd.android.pandahomepro.theme.ThemeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconChooseThirdActivity extends Activity {
	Context context;
	GridView iconGrid;
	GridView detailGrid;
	String emptyText = "";
	IconDetailAdapter detailAdapter = null;
	
	private LinearLayout emptyTipLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_choose_third_layout);
		
		emptyTipLayout = (LinearLayout) findViewById(R.id.empty_tip_layout);
		
		context = this;
		
		((Button) findViewById(R.id.icon_download_button)).setOnClickListener(new DownloadClickListener(this));
		
		iconGrid = (GridView) findViewById(R.id.gridview);
		detailGrid = (GridView) findViewById(R.id.detailgridview);
		
		List<ThemeItem> iconPacks = ThemeIconLoader.loadIconThemes(this);
		// The tip is shown only when no icon pack is installed.
		if (iconPacks.size()>0) {
			emptyTipLayout.setVisibility(View.GONE);
		}else{
			emptyTipLayout.setVisibility(View.VISIBLE);
		}
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for(ThemeItem iconPack : iconPacks){
			// The keys "name" and "pic" must match the from-array at the SimpleAdapter call, which
			// binds them by position to ItemText and ItemImage.
			Map<String, Object> item = new HashMap<String, Object>();
	    	item.put("name",iconPack.name);
	    	// Every pack gets the same placeholder image, not its own icon.
	    	item.put("pic",R.drawable.theme_apt);
	    	data.add(item);
		}
    	SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.icon_choose_grid_layout_item, new String[]{"name", "pic"}, new int[]{R.id.ItemText, R.id.ItemImage});
    	iconGrid.setAdapter(adapter);
    	
    	detailAdapter = new IconDetailAdapter(this, this);
		detailGrid.setAdapter(detailAdapter);
		
		// The rows were built from iconPacks in order, so the clicked position is also the index
		// of the pack in this list.
		iconGrid.setOnItemClickListener(new ThirdItemClickListener(this, iconPacks));
		detailGrid.setOnItemClickListener(new DetailItemClickListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
			// 从图标详情返回图标包列表
			if (iconGrid.getVisibility() != View.VISIBLE) {
				iconGrid.setVisibility(View.VISIBLE);
				detailGrid.setVisibility(View.INVISIBLE);
				// The detail items are cleared so that the next pack opened starts from an empty
				// list.
				detailAdapter.items.clear();
				
			return true;
				
			} 
	
		}
		return super.onKeyDown(keyCode, event);
	}
}
