/*
 * Hosts two horizontal sliding grids of widget previews, one for the full list and one for a
 * single category, plus a shared page indicator and a clickable category header. After inflation
 * it wires the listeners and styles, then starts loadTask on a background thread, which builds
 * entries through collectWidgets and buildClockCategory. buildClockCategory fills categoryWidgets,
 * and collectWidgets reads it to leave clock activities out of the main list, so that skip only
 * works once the clock category has been built. A broadcast receiver is registered only while the
 * view is attached, and dialogs offer install or download of an entry.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.launcher.DragController;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.WidgetItem;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;
import com.nd.android.pandahome2.custom.widget.util.WidgetXmlReader;
import com.nd.android.pandahome2.custom.widget.WidgetUpgradeTable;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.helper.DragDropCallback;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将所有widget相关的slidingView都写在这个view中
 */
public class AllPandaWidgetView extends RelativeLayout implements DragDropCallback {
	
	/**
	 * onResult removes a finished AppWidgetInfo from this list before refreshing allWidgetView.
	 */
	List widgets = new ArrayList();
	
	AllPandaWidgetSlidingView allWidgetView;
	AllPandaWidgetSlidingView categoryWidgetView;
	
	LinearLayout categoryBar;
	ImageView categoryIcon;
	TextView categoryName;
	private AppsLightbar appsLightbar;
	
	DragController dragLayer;
	Launcher launcher;
	Context context;
	
	private PandaBoxDrawables pandaBoxTheme;
	private PandaBoxTextStyle pandaBoxSettings;
	private PandaSettings appSettings;
	
	boolean pending = false;
	Handler handler = new Handler();
	
	/**
	 * Activities answering the clock category action; buildClockCategory replaces this list, and
	 * collectWidgets skips every item in it.
	 */
	private List categoryWidgets = new ArrayList();//分类列表
	
	
	public AllPandaWidgetView(Context context){
		super(context);
		this.context = context;
	}
	
	public AllPandaWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		

        // The skin singletons must be set before the category bar background and
        // applyLightbarDrawables below read pandaBoxTheme.
        pandaBoxTheme = PandaBoxDrawables.getInstance(context);
        pandaBoxSettings = PandaBoxTextStyle.getInstance(context);
        appSettings = PandaSettings.getInstance();
        
		allWidgetView = (AllPandaWidgetSlidingView) findViewById(R.id.all_widget_view);
		categoryWidgetView = (AllPandaWidgetSlidingView) findViewById(R.id.category_widget_view);
		
		categoryBar = (LinearLayout) findViewById(R.id.panda_box_widget_category_bar);
		categoryIcon = (ImageView) findViewById(R.id.widget_category_icon);
		categoryName = (TextView) findViewById(R.id.widget_category_name);
		appsLightbar = (AppsLightbar) findViewById(R.id.all_apps_lighter);
		
		//设置样式
        categoryBar.setBackgroundDrawable(pandaBoxTheme.categoryHeaderStates());
        categoryBar.setOnClickListener(categoryClickListener);
        
        // Both grids share one indicator, so whichever grid is visible drives the page dots.
        allWidgetView.setLightbar(appsLightbar);
        categoryWidgetView.setLightbar(appsLightbar);
        applyLightbarDrawables(context);
        
        // Alpha 150 out of 255 leaves the background partly see-through.
        this.setBackgroundColor(StringUtils.applyAlpha(150, Color.parseColor("#191919")));
		
		allWidgetView.setVertical(false);
		allWidgetView.setOnItemLongClickListener(itemLongClickListener);
		allWidgetView.setOnItemClickListener(itemClickListener);
		
		
		categoryWidgetView.setVertical(false);
		categoryWidgetView.setOnItemLongClickListener(itemLongClickListener);
		categoryWidgetView.setOnItemClickListener(itemClickListener);
		
		// Runs off the UI thread because collectWidgets opens other packages' resources; the child
		// views must already be found, since the task is built with this view.
		new Thread(loadTask).start();
	}
	
    /**
     * 设置指示条的普通和选中图片
     * @param res
     */
    private void applyLightbarDrawables(Context res) {
        Drawable inactive = pandaBoxTheme.badgeDefaultIndexedDrawable();
        Drawable active = pandaBoxTheme.badgeNumberIndexedDrawable();
        appsLightbar.setInactiveDrawable(inactive);
        appsLightbar.setActiveDrawable(active);
    }
	
	/**
	 * 收集拥有特定widget类型的
	 * @param context
	 * @return
	 */
	final List collectWidgets(Context context){
		List ret = new ArrayList();
		
		// Maps a package name to its cached widget list; used when a package ships no widget xml.
		Map map = WidgetCache.getInstance(this.context).getWidgetsByPackage();
		List list = WidgetCache.getInstance(this.context).getCatalog();
		
        List resolvedActivityList = WidgetUtil.getActivitiesForAction(this.context, "com.nd.android.pandahome.widget.category");
        int count = resolvedActivityList.size();
        
        Resources widgetResource = context.getResources();
        for (int i = 0; i < count; ++i) {
            WidgetItem item = (WidgetItem)resolvedActivityList.get(i);
            // Clock activities already gathered by buildClockCategory are left out here.
            if (categoryWidgets.contains(item)) {
            	continue;
            }
            String packageName = item.componentName.getPackageName();
            String className = item.componentName.getClassName();
            // cellWidth doubles as a state flag: 1 for ordinary entries, 2 when an upgrade URL
            // exists (showDownloadDialog then titles the dialog as an upgrade), and 3 for cached
            // clocks in buildClockCategory.
            String upgradeUrl = WidgetUpgradeTable.getUpgradeUrl(this.context, packageName,  item.position);
            try {
            	List widgets;
            	
            	// Opening another package's resources throws NameNotFoundException when that
            	// package is missing; the catch below skips the package and carries on with the
            	// next activity.
            	PackageResources resource = new PackageResources(this.context, packageName);
            	int resID = resource.getIdentifier("widget", "xml");
            	// getIdentifier reports a missing resource as 0; -1 is treated as missing too, and
            	// either case falls back to the cached map.
            	if (resID != -1 && resID != 0) {
            		XmlResourceParser parser = resource.getXml(resID);
            		widgets = WidgetXmlReader.getInstance().loadForeignWidgets(resource, parser);
            	}else{
            		widgets = (List) map.get(packageName);
            	}
            	
            	if (widgets == null || widgets.size() ==0) {
            		continue;
            	}
            	
            	for (Iterator it=widgets.iterator(); it.hasNext();) {
            		AppWidgetInfo appWidgetInfo = (AppWidgetInfo) it.next();
            		if (appWidgetInfo == null) {
            			continue;
            		}
            		// An empty class name is filled from the resolved activity's class.
            		if (appWidgetInfo.className == null || appWidgetInfo.className.equals("" )) {
            			appWidgetInfo.className = className;
            		}
            		// The weather package gets a bundled preview chosen by height: spanY 1 uses
            		// the 4x1 image, any other span the 4x2 image.
            		if (appWidgetInfo.packageName.equalsIgnoreCase("com.nd.android.widget.pandahome.clockweather")) {
            			if(appWidgetInfo.spanY == 1){
            				appWidgetInfo.icon = widgetResource.getDrawable(R.drawable.widget_weather_preview_4x1);
            			}else{
            				appWidgetInfo.icon = widgetResource.getDrawable(R.drawable.widget_weather_preview_4x2);
            			}
            		}else{
            			if (appWidgetInfo.icon == null) {
            				// title names a drawable in the widget's own package, and description
            				// names a string that becomes previewImage, the display name the
            				// dialogs show.
            				appWidgetInfo.icon = resource.getDrawable(resource.getIdentifier(appWidgetInfo.title, "drawable"));
            			}
            		}
            		if (appWidgetInfo.previewImage == null) {
            			appWidgetInfo.previewImage = resource.getString(resource.getIdentifier(appWidgetInfo.description, "string"));
            		}
            		if (appWidgetInfo.layoutId == 0) {
            			appWidgetInfo.layoutId = resource.getIdentifier(appWidgetInfo.layoutName, "layout");
            		}
            		if (upgradeUrl != null) {
            			appWidgetInfo.cellWidth = 2;
            			appWidgetInfo.iconName = upgradeUrl;
            			// continue skips the cellWidth = 1 below, so the upgrade marker 2 stays.
            			continue;
            		}
            		appWidgetInfo.cellWidth = 1;
            	}
            	
            	// More than four widgets from one package collapse into one entry: the first
            	// widget carries the whole list in items, itself included. Six widgets give one
            	// entry; four give four flat entries.
            	if (widgets.size() > 4) {
            		AppWidgetInfo appWidgetInfo = (AppWidgetInfo) widgets.get(0);
            		appWidgetInfo.items = widgets;
            		ret.add(appWidgetInfo);
            	}else{
            		ret.addAll(widgets);
            	}
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        // Catalog entries are appended after the package entries; those without package or class,
        // or already present by equals, are skipped.
        for (int i = 0; i < list.size(); i++) {
        	AppWidgetInfo appWidgetInfo = (AppWidgetInfo) list.get(i);
        	if (appWidgetInfo.packageName.equals("") || appWidgetInfo.className.equals("")) {
        		continue;
        	}
        	if (appWidgetInfo == null || ret.contains(appWidgetInfo)) {
        		continue;
        	}else{
        	    if (appWidgetInfo.icon == null) {
        	        // Here title and description hold one leading character followed by a decimal
        	        // resource id of this app; substring(1) drops that character before parseInt,
        	        // and a non-numeric remainder throws NumberFormatException, which this loop
        	        // does not catch.
        	        appWidgetInfo.icon = widgetResource.getDrawable(Integer.parseInt((appWidgetInfo.title.substring(1))));
        	    }
        	    if (appWidgetInfo.previewImage == null) {
        	        appWidgetInfo.previewImage = widgetResource.getString(Integer.parseInt((appWidgetInfo.description.substring(1))));
                }
        		ret.add(appWidgetInfo);
        	}
		}
        
		return ret;
	}
	
	/**
	 * Built at field initialisation with this view, and started from onFinishInflate.
	 */
	Runnable loadTask = new WidgetListRefreshTask(this);
	
	@Override
	public void onResult(Object item) {
		// Only AppWidgetInfo results change the list; any other object is ignored.
		if (item instanceof AppWidgetInfo) {
			widgets.remove(item);
			allWidgetView.refresh(true);
		}
	}
	
	@Override
	public void onVisibilityChanged(View target, boolean success) {
	}
	
	public void setDragLayer(DragLayer dragLayer){
		this.dragLayer = dragLayer;
	}
	
	/**
	 * Must be called after onFinishInflate, since the two sliding views are looked up there and
	 * are null before.
	 */
	public void attachLauncher(Launcher launcher){
		this.launcher = launcher;
		this.allWidgetView.setLauncher(this.launcher); 
		this.categoryWidgetView.setLauncher(this.launcher);
	}
	
	public void onDismiss() {
	}
	
	public void onRefresh() {
	}
	
	public void setPandaBoxData(PandaBoxDrawables drawables , PandaBoxTextStyle settings){
		
	}
	
	/**
	 * Returns to the full list by hiding the category header and the category grid.
	 */
	public void showAllWidgets(){
		this.categoryBar.setVisibility(View.GONE);
		this.allWidgetView.setVisibility(View.VISIBLE);
		this.categoryWidgetView.setVisibility(View.GONE);
	}
	
	public AllPandaWidgetSlidingView getCategoryWidgetView() {
		return this.categoryWidgetView;
	}
	
	/**
	 * These listeners are created as field initialisers during construction, so they already exist
	 * when onFinishInflate wires them.
	 */
	private OnClickListener categoryClickListener = new CloseFolderClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new WidgetItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new WidgetItemLongClickListener(this);
	
	WidgetChangeReceiver refreshReceiver = new WidgetChangeReceiver(this);
	
	/**
	 * 时钟分类，包含所有时钟widget
	 * @param context
	 * @return
	 */
	AppWidgetInfo buildClockCategory(Context context){
		
		Resources widgetResource = context.getResources();
		List clocks = new ArrayList();
		// The list is cleared and then replaced, so each call rebuilds the clock activities from
		// the current query.
		categoryWidgets.clear();
		categoryWidgets = WidgetUtil.getActivitiesForAction(context, "com.nd.android.pandahome.widget.clock.category");
		Map clockmap = WidgetCache.getInstance(this.context).getClockWidgets();
		
		Map installedWidget = WidgetCache.getInstance(this.context).getInstalledWidgets();
		
		// Each activity adds at most one clock: the first widget from its widget xml, or else the
		// installed widget cached under its package name.
		for (int i = 0; i < categoryWidgets.size(); i++) {
			WidgetItem item = (WidgetItem)categoryWidgets.get(i);
			String packageName = item.componentName.getPackageName();
			String upgradeUrl = WidgetUpgradeTable.getUpgradeUrl(this.context, packageName,  item.position);
            try {
            	PackageResources resource = new PackageResources(context, packageName);
            	int resID = resource.getIdentifier("widget", "xml");
            	AppWidgetInfo appWidgetInfo;
            	if (resID != -1 && resID != 0) {
            		XmlResourceParser parser = resource.getXml(resID);
            		List widgets = WidgetXmlReader.getInstance().loadForeignWidgets(resource, parser);
            		appWidgetInfo = (widgets == null || widgets.isEmpty()) ? null : (AppWidgetInfo) widgets.get(0);
            	}else{
            		appWidgetInfo = (AppWidgetInfo) installedWidget.get(packageName);
            	}
            	if (appWidgetInfo != null) {
        			// Starts at 1 and becomes 2 when an upgrade URL exists; unlike collectWidgets,
        			// the entry is added in both cases.
        			appWidgetInfo.cellWidth = 1;
        			if (appWidgetInfo.icon == null) {
        				appWidgetInfo.icon = resource.getDrawable(resource.getIdentifier(appWidgetInfo.title, "drawable"));
        			}
        			if (appWidgetInfo.previewImage == null) {
        				appWidgetInfo.previewImage = resource.getString(resource.getIdentifier(appWidgetInfo.description, "string"));
        			}
        			if (appWidgetInfo.layoutId == 0) {
        				appWidgetInfo.layoutId = resource.getIdentifier(appWidgetInfo.layoutName, "layout");
        			}
        			if (upgradeUrl != null) {
        				appWidgetInfo.cellWidth= 2;
        				appWidgetInfo.iconName = upgradeUrl;
        			}
        			clocks.add(appWidgetInfo);
        		}
            }catch (PackageManager.NameNotFoundException e) {
            	e.printStackTrace();
            }
		}
		
		// Cached clocks not yet added are marked with cellWidth 3, and their icon and name are
		// resolved from this app's resources by parsed id, as in collectWidgets.
		for (Iterator itt=clockmap.keySet().iterator(); itt.hasNext();) {
			AppWidgetInfo appWidgetInfo = (AppWidgetInfo) clockmap.get(itt.next());
			if (appWidgetInfo==null || clocks.contains(appWidgetInfo)) {
				continue;
			}
			appWidgetInfo.cellWidth = 3;
			if (appWidgetInfo.icon == null) {
				appWidgetInfo.icon = widgetResource.getDrawable(Integer.parseInt((appWidgetInfo.title.substring(1))));
			}
			if (appWidgetInfo.previewImage == null) {
				appWidgetInfo.previewImage = widgetResource.getString(Integer.parseInt((appWidgetInfo.description.substring(1))));
			}
			clocks.add(appWidgetInfo);
		}
		// A synthetic 2x2 entry carrying the group name and icon, whose items hold every clock
		// gathered above; its package and class are left unset.
		AppWidgetInfo categoryPreviewItem = new AppWidgetInfo();
		categoryPreviewItem.previewImage = widgetResource.getString(R.string.group_pandahome_100clocks);
		categoryPreviewItem.icon = widgetResource.getDrawable(R.drawable.ic_launcher_pandahome_customwidget_clocks);
		categoryPreviewItem.items = clocks;
		categoryPreviewItem.spanX = 2;
		categoryPreviewItem.spanY = 2;
		
		return categoryPreviewItem;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Registered on attach and unregistered on detach; Android throws IllegalArgumentException
		// when unregistering a receiver that is not registered, so the two must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("nd.panda.refresh.drawer.list");
		filter.addAction("com.nd.android.pandahome2.widget.update");
		context.registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(refreshReceiver);
	}
	
	void showInstallDialog(final AppWidgetInfo appWidgetInfo){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.common_tip);
		// previewImage holds the widget's display name, so the message reads as the install prompt
		// followed by that name and a question mark.
		dialog.setMessage(context.getString(R.string.pandahome_custom_widget_install_message) + ":" + appWidgetInfo.previewImage + "?");
		dialog.setPositiveButton(context.getString(R.string.common_button_confirm), new ApkInstallClickListener(this, appWidgetInfo));
		dialog.setNegativeButton(context.getString(R.string.common_button_cancell), new EmptyDialogClickListener(this));
		dialog.show();
	}
	
	void showDownloadDialog(final AppWidgetInfo appWidgetInfo){
		String name = appWidgetInfo.previewImage;
		String markttUrlString = "http://widgets.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s";
		// format fills the first %s with the SDK level and the second with the widget's package
		// name.
		String url = String.format(markttUrlString,  Build.VERSION.SDK_INT + "", appWidgetInfo.packageName);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// cellWidth 2 marks an entry with an upgrade URL, so the dialog is titled as an upgrade
		// rather than a download.
		if (appWidgetInfo.cellWidth == 2) {
			builder.setTitle(R.string.common_upgrade);
		}else{
			builder.setTitle(R.string.common_button_download);
		}
		builder.setIcon(null);
		// The message template's {1} placeholder is replaced with the widget's display name.
		builder.setMessage(context.getString(R.string.pandahome_custom_widget_download_message).replace("{1}", name));
		builder.setPositiveButton(R.string.common_button_confirm, new WidgetDownloadClickListener(this, name, url, appWidgetInfo));
		builder.setNegativeButton(R.string.common_button_cancell, new CancelDialogClickListener(this));
		builder.show();
	}
}
