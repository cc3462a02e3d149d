package com.nd.android.pandahome2.pandabox.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.multitouch.util.PinyinHelper;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.util.PandaBoxUtils;
import com.nd.android.pandahome2.pandabox.view.AllAppsSlidingView;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * the activity used for searching apps by letter groups.
 */
public class AppSearchActivity extends Activity {
	List results = new ArrayList();
	static final float density = DisplayInfo.getInstance().getDensity();
	
	/**
	 * the lightbar which indicates the current page of result view.
	 */
	private AppsLightbar lightbar;

	/**
	 * the main view of the activity.
	 */
	private ViewGroup searchLayout;
	
	/**
	 * the grid for search letter groups.
	 */
	private GridView resultGrid;
	
	/**
	 * the sliding view for search results.
	 */
	AllAppsSlidingView resultView;
	
	/**
	 * application groups.
	 */
	final String[] letterGroups = new String[] {"A-B-C", "D-E-F", "G-H-I", "J-K-L", "M-N-O", "P-Q-R", "S-T-U", "V-W-X", "Y-Z-(0~9)"};
	
	/**
	 * the context of this activity.
	 */
	Context context = null;

	/**
	 * store all apps in the phone.
	 */
	private CopyOnWriteArrayList allApps = null;
	
	/**
	 * Handler for UI updating.
	 */
	Handler handler = new Handler();
	
	/**
	 * lets the search thread run searchApps on the given activity.
	 */
	static List findApps(AppSearchActivity activity, String prefix) {
		return activity.searchApps(prefix);
	}
	
	/**
	 * Search apps whose converted title starts with the given prefix.
	 * @param category the prefix to match.
	 * @return all apps whose converted title starts with the prefix.
	 */
	List searchApps(String category) {
		// this local is the same list as allApps, so an iterator made after the lazy fill below
		// sees the loaded apps.
		CopyOnWriteArrayList copyOnWriteArrayList = allApps;
		// the app list is loaded on the first search, which runs on a background thread. A
		// CopyOnWriteArrayList lets onDestroy clear it while a search is iterating.
		synchronized (copyOnWriteArrayList) {
			if (allApps.isEmpty()) {
				allApps.addAll(LauncherUtils.getAppLoader(this).getAllApps(this));
			}
		}
		List searchResult = new ArrayList();
		
		Iterator it = copyOnWriteArrayList.iterator();
		while(it.hasNext()){
			AppInfo info = (AppInfo) it.next();
			String name = PinyinHelper.toPinyin(info.getLabel());
			
			// matching is a case-sensitive prefix test on the pinyin form of the title. A null
			// prefix matches nothing.
			if(category != null && name.startsWith(category)){
				searchResult.add(info);
			}
		}
		return searchResult;
	}
	
	private void initLighter(Context context) {
		lightbar = (AppsLightbar) findViewById(R.id.panda_box_quick_search_apps_lighter);
		Drawable defaultDrawable = PandaBoxDrawables.getInstance(context).badgeDefaultDrawable();
		Drawable numberDrawable = PandaBoxDrawables.getInstance(context).badgeNumberDrawable();
		lightbar.setInactiveDrawable(defaultDrawable);
		lightbar.setActiveDrawable(numberDrawable);
	}

	private void initViews() {
		searchLayout = (ViewGroup) findViewById(R.id.panda_box_app_search);
		PandaBoxUtils.setGroupBackground(searchLayout, null);
		
		resultGrid = (GridView) findViewById(R.id.panda_box_quick_search_app_name);
		resultView = (AllAppsSlidingView) findViewById(R.id.panda_box_quick_search_app_result);
		// 4 by 3 gives 12 results per page of the sliding view.
		resultView.setGrid(4, 3);
		initLighter(this);
		resultView.setLightbar(lightbar);
		// three columns for the nine letter groups give three rows.
		resultGrid.setNumColumns(3);
		resultGrid.setAdapter(new AppSearchAdapter(this));
		resultGrid.setOnItemClickListener(new SearchItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panda_box_find_app);
		this.context = this;
		// allApps must exist before AppSearchThread starts, because searchApps dereferences it
		// without a null check.
		allApps = new CopyOnWriteArrayList();
		initViews();
		
		new AppSearchThread(this).start();
		
		StatReporter.getInstance(this).reportEvent(5006);
	}
	
	@Override
    protected void onDestroy() {
		// dropping the cached apps means the next activity instance reloads them on its first
		// search.
		allApps.clear();
    	if (resultView != null)
    		resultView.clearItems();
    	super.onDestroy();
    }

}
