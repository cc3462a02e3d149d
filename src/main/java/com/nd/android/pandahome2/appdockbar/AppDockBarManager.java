/*
 * Process-wide singleton that tracks dock-bar views by id and starts runnable objects on new
 * threads for the item operations. putDockBar registers a view in an id-ordered map and releases
 * any view already registered under that id. refreshBackground and refreshAllBackgrounds read that
 * map, so a dock bar must be put before it is refreshed. saveItemRecord writes one row for an
 * AppInfo through a content provider and stores the returned row id on the item.
 */
package com.nd.android.pandahome2.appdockbar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AppDockBarManager
{
	Context context = null;
	Handler handler = new Handler();
	/**
	 * Keyed by dock-bar id. The TreeMap makes refreshAllBackgrounds visit the ids in ascending
	 * order.
	 */
	Map<Long, CacheEntry> dockBars;
	
	private static AppDockBarManager instance = null;
	private AppDockBarManager(Activity activity)
	{
		context = activity.getApplicationContext();
		dockBars = new TreeMap<Long, CacheEntry>();
	}

	/**
	 * The first caller's activity supplies the application context. Later calls return the same
	 * instance and ignore their argument.
	 */
	public static AppDockBarManager getInstance(Activity activity) {
		if(instance == null)
			instance = new AppDockBarManager(activity);
		return instance;
	}
	
	/**
	 * The id must already have been registered through putDockBar, because the map lookup is
	 * dereferenced directly. A background drawable from the current theme is preferred over the
	 * bundled one, and icons are then reloaded on a new thread.
	 */
	void refreshBackground(long id)
	{
		//refresh background
		LinearLayout layout = (LinearLayout)dockBars.get(id).getView().findViewById(R.id.appdockbar_bg);
		Drawable bg = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("widgit_appdockbar_background_icon");
		if(bg!=null)
			layout.setBackgroundDrawable(bg);
		else
			layout.setBackgroundResource(R.drawable.app_dockbar_background);
		//refresh icons
		new Thread(new IconLoadRunnable(this, id)).start();
	}
	
	final boolean saveItemRecord(ItemInfo item)
	{
		boolean needUpdate = false;
		try
		{
			if(item instanceof AppInfo)
			{
				ContentResolver cr = context.getContentResolver();
				ContentValues values = new ContentValues();
    			AppInfo info = (AppInfo)item;

				values.put("appdockbar_id", item.serialNumber);
				// app_index takes the current time in milliseconds, so rows inserted later get
				// larger values.
				values.put("app_index", System.currentTimeMillis());
				values.put("package_name", info.intent.getComponent().getPackageName());
				values.put("activity_name", info.intent.getComponent().getClassName());
				values.put("label", info.title.toString());
				
				// insert returns the new row's URI, and parseId reads its trailing numeric id into
				// item.id. Any exception here, such as a missing component, is logged and false is
				// returned. Items that are not AppInfo also return false with no write.
				item.id = ContentUris.parseId(cr.insert(AppDockBarContract.CONTENT_URI, values));
				needUpdate = true;
			}
		}
		catch(Exception ex)
		{
			Log.e("AppDockBarManager", "Exception :" + ex.getMessage());
		}
		return needUpdate;
	}
	
	void putDockBar(long i, AppDockBarView adbv)
	{
		// The view previously held under this id is released before its entry is replaced.
		if(dockBars.containsKey(i))
		{
			AppDockBarView preView = dockBars.get(i).getView();
			if(preView != null)
				preView.release();
		}

		
		CacheEntry cacheEntry = new CacheEntry();
		cacheEntry.setId(i);
		cacheEntry.setView(adbv);
    	dockBars.put(i, cacheEntry);
	}

	
	public void addItem(ItemInfo item)
	{
		new Thread(new DeleteItemRunnable(this, item)).start();
	}
	
	public void removeItem(ItemInfo item)
	{
		new Thread(new DeleteItemRunnable(this, item)).start();
	}
	
	public void deleteItem(ItemInfo item)
	{
		new Thread(new DeleteDockRunnable(this, item)).start();
	}
	
	public void dropItem(long i, ItemInfo item, DragSource source, final long container){
		new Thread(new SaveItemRunnable(this, i, item, container)).start();
	}
	
	public void loadDockBar(long i)
	{
		
		new Thread(new LoadItemsRunnable(this, i)).start();
	}
	
	public void refreshAllBackgrounds()
	{
		Set ids = dockBars.keySet();
		for(Iterator iter = ids.iterator(); iter.hasNext();)
		{
			long id = ((Long)iter.next()).longValue();
			refreshBackground(id);
		}
	}
}
