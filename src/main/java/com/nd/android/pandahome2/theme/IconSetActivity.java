/*
 * Lists every launcher activity's icon in a grid. Each icon comes from the theme named by the
 * "themeId" extra, or from the system when the theme has none. loadApps builds IconItem entries
 * keyed by activity key and sorts them by name. A tap on a cell opens IconDetailSetActivity for
 * that key with request code 0, and puts the system icon in the static selectedIcon. When that
 * screen returns RESULT_OK with an "appId", refreshItem copies IconDetailSetActivity's static icon
 * and name into the matching item and redraws the grid.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.util.ClickProgressDialog;
import com.nd.android.util.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IconSetActivity extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Passed as the flags argument of queryIntentActivities, so no extra match flags apply.
	 */
	private final int zero = 0;
	String themeId;
	Context context;
	GridView gridView;
	/**
	 * Holds IconItem objects and stays null until it is filled elsewhere. findItem and
	 * releaseIcons walk it, and onDestroy checks it for null first.
	 */
	List items = null;
	Handler handler = new IconSetHandler(this);
	//图标设置中所选的图标
	public static Drawable selectedIcon = null;
	/**
	 * Loaded once in onCreate and shared by every cell, so releaseIcons detaches its callback only
	 * once.
	 */
	private Drawable buttonBackground = null;
	/**
	 * The tag set here is the activity key. onItemClick sends it as "appId", and refreshItem later
	 * searches for it. The width is 70 pixels.
	 */
	final View bindItemView(TextView view, IconItem info) {
		view.setTag(info.themeId);
		view.setBackgroundDrawable(buttonBackground); 
		view.setCompoundDrawablesWithIntrinsicBounds(null,
				info.iconDrawable, null, null);
		view.setText(info.name);
		view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        Resources resource = context.getResources();
        view.setTextColor(resource.getColor(R.color.common_charColor));
        view.setWidth(70);

        return view;
    }

    /**
     * Loads the launcher applications with their theme icons and titles, sorted by name.
     */
    final List loadApps(String themeId) {
        List apps = new ArrayList();
        ThemeConfig theme = new ThemeConfig(context,themeId);
        PackageManager packageManager = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> resolveInfos =
                packageManager.queryIntentActivities(mainIntent, zero);
        
        // Each match gets its own IconItem. An OutOfMemoryError while loading one icon is logged
        // and does not stop the loop.
        for(ResolveInfo info : resolveInfos)
        {
        	IconItem iconInfo = new IconItem(this);
        	String key = StringUtils.getActivityKey(info);
        	try
        	{
        		iconInfo.previewDrawable = info.loadIcon(packageManager);
        	}
        	catch(OutOfMemoryError e)
        	{
        		//只是获取有时候会内存不足 并不影响程序继续运行
        		Log.e("IconSetActivity", e.getMessage());
        	}
        	Drawable drawable = null;
        	try
        	{
        		drawable = theme.getThemeResources().getDrawableByName(key);
        	}
        	catch(OutOfMemoryError e)
        	{
        		//只是获取图标时候会内存不足 并不影响程序继续运行
        		Log.e("IconSetActivity", e.getMessage());
        	}
        	// The theme icon is used first and the system icon second. An activity with neither is
        	// left out of the grid.
        	if(drawable==null)
        	{
        		drawable = iconInfo.previewDrawable;
        	}
        	if(drawable==null)
        	{
        		continue;
        	}
            drawable = IconUtilities.normalizeDrawable(drawable,this.context);
            String title = theme.getText(key);
            // The title is the theme's text for the key, or the system label when that text is
            // empty. englishName below is always the system label; onItemClick sends it as
            // "sName".
            if (StringUtils.isEmpty(title)) {
    			title = info.loadLabel(packageManager).toString();
    		}
            iconInfo.themeId = key;
        	iconInfo.iconDrawable = drawable;

        	iconInfo.name = title;
        	iconInfo.englishName = info.loadLabel(packageManager).toString();
            apps.add(iconInfo);
        }

        // Collator compares names by the default locale's rules rather than by raw char order.
        Collator collator = Collator.getInstance();
        Collections.sort(apps, new NameComparator(this,collator));

        return apps;
    }
    
    /**
     * Clears every item's drawable callbacks so the drawables no longer refer to their views, then
     * empties items. The list object itself is kept.
     */
    final void releaseIcons()
    {
    	for(Object object : items)
    	{
    		IconItem item = (IconItem)object;
    		if(item.previewDrawable!=null)
    		{
    			item.previewDrawable.setCallback(null);
    		}
    		if(item.iconDrawable!=null)
    		{
    			item.iconDrawable.setCallback(null);
    		}
    	}
    	if(buttonBackground!=null)
    	{
    		buttonBackground.setCallback(null);
    	}
    	this.items.clear();
    	System.gc();
    }
    
    /**
     * Linear search by activity key. Returns the first match, or null when no item has that key.
     */
    private IconItem findItem(String themeId) {
		
		for(Object object : items)
		{
			IconItem item = (IconItem)object;
			if(item.themeId.equals(themeId))
			{
				return item;
			}
		}
		return null;
	}
    /**
     * 初始化网格视图
     */
    public void initGrid() {
        this.gridView = (GridView) findViewById(R.id.defaultList_gridView_main);
        
        this.gridView.setOnItemClickListener(this);
        
        new ClickProgressDialog(this, context.getString(R.string.loading_icon), new IconSetClickListener(this));
    }


    /**
     * 刷新当前项
     */
	public final void refreshItem(String themeId) {
		IconItem item = findItem(themeId);
		if(item!=null)
		{
			// The new icon and name are read from IconDetailSetActivity's static fields at this
			// moment.
			item.iconDrawable = IconDetailSetActivity.defaultDrawable;
			item.name = IconDetailSetActivity.defaultName;
			IconSetAdapter adapter = ((IconSetAdapter)gridView.getAdapter());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one onItemClick uses. A cancelled or data-less return leaves the
		// grid as it is.
		if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			String appId = data.getExtras().getString("appId");
			refreshItem(appId);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_list_layout);
        context = PandaAppUtils.getAppContext();
        // getExtras() is read directly, so the starting Intent must carry extras with a "themeId".
        themeId = this.getIntent().getExtras().getString("themeId");
        buttonBackground = context.getResources().getDrawable(R.drawable.common_bg_button);
        
        initGrid();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Left before the loader has filled items, there is nothing to release.
    	if(items != null)
    		releaseIcons();
    }
    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(view!=null)
		{
			Intent intent = new Intent(context, IconDetailSetActivity.class);
	    	intent.putExtra("appId", (String)view.getTag());
	    	intent.putExtra("themeId", themeId);
	    	IconItem item = (IconItem)parent.getItemAtPosition(position);
	    	intent.putExtra("sName", item.englishName);
	    	// Stored statically rather than in the Intent, so it holds the tapped item's system
	    	// icon until the next tap. It is null if loading that icon failed.
	    	selectedIcon = item.previewDrawable;
			startActivityForResult(intent, 0);
		}
	}
    
    
}
