/*
 * Process-wide cache of widget data: installed and clock widget maps, widgets grouped by package,
 * the catalog, and the active profile's widgets. All data sits in static fields. getInstance
 * creates the singleton on first use and reloads any map or list that is empty, so an empty result
 * is re-read on every call. findLayoutId resolves a third-party package's layout for a given size,
 * and the profile loaders replace the widget list.
 */
package com.nd.android.pandahome2.custom.widget.preview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahome2.custom.widget.util.PackageResources;
import com.nd.android.pandahome2.custom.widget.util.WidgetXmlReader;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class WidgetCache {
	/**
	 * Holds the context from the first getInstance call only. The profile methods read through it,
	 * so that context must still be reachable.
	 */
	private static WeakReference contextRef;
	private static WidgetCache instance;
	
	private static Map widgetsByPackage=new HashMap();
	private static Map installedWidgetsMap=new HashMap();
	private static Map clockWidgetsMap=new HashMap();
	private static List catalog = new ArrayList();
	private static List pandaWidgets;
	
	private WidgetCache(){
		
	}
	
	public static WidgetCache getInstance(Context context){
		if(instance==null){
			instance=new WidgetCache();
			// Stays empty until a profile is loaded, so getPandaWidget returns null before then.
			pandaWidgets =new ArrayList();
			contextRef=new WeakReference(context);
		}
		if(installedWidgetsMap.size()==0){
			installedWidgetsMap=WidgetXmlReader.readWidgetMap
			(context, context.getResources().getXml(R.xml.panda_clock_widget_installed));
		}
		if(clockWidgetsMap.size()==0){
			clockWidgetsMap = WidgetXmlReader.readWidgetMap
			(context, context.getResources().getXml(R.xml.panda_clock_widget));
		}
		if(widgetsByPackage.size()==0){
			widgetsByPackage=WidgetXmlReader.getInstance().loadInstalledWidgets(context);
		}
		if(catalog.size()==0){
			catalog=WidgetXmlReader.getInstance().loadCatalogWidgets(context);
		}
		return instance;
	}

	/**
	 * 根据尺寸查找第三方包中对应小部件的布局id，找不到时返回-1
	 * @param spanX 标准宽
	 * @param spanY 标准高
	 */
	public int findLayoutId(Context context, PackageResources resources ,int spanX, int spanY) {
		//获得第三方包名
		String packageName = resources.getContext().getPackageName();
		//寻找该包中widget配置文件的资源id
		int widgetResId = resources.getIdentifier("widget", "xml");
		List list;
		// Both 0 and -1 count as the package having no widget XML, so the cached per-package list
		// is used instead.
		if(widgetResId==-1 || widgetResId==0){
			//该包内没有widget配置文件
			if(widgetsByPackage.size()==0){
				//缓存没有数据，就加载
				widgetsByPackage=WidgetXmlReader.getInstance().loadInstalledWidgets(context);
			}
			//取缓存中的widget列表
			list=(List)widgetsByPackage.get(packageName);
		}else{
			//从该包的widget配置文件中读取小部件列表
			XmlResourceParser parser = resources.getXml(widgetResId);
			list = WidgetXmlReader.getInstance().loadForeignWidgets(resources,parser);
		}
		if(list!=null){
			String layoutName = null;
			//遍历该小部件内置的列表
			for(int i=0;i<list.size();i++){
				AppWidgetInfo info = (AppWidgetInfo)list.get(i);
				//如果内置列表的尺寸正好等于小部件的尺寸（spanX,spanY），则返回该小部件的布局名
				if(spanX==info.spanX && spanY==info.spanY){
					layoutName=info.layoutName;
					break;
				}
			}
			// A null or empty layout name gives -1. A valid name returns whatever getIdentifier
			// finds for it.
			if(layoutName!=null && !layoutName.equals("")){
				//如果布局名有效，则返回该布局名对应的layout资源id
				return resources.getIdentifier(layoutName,"layout");
			}
		}
		return -1;
	}

	/**
	 * 加载当前的配置方案
	 */
	public void loadCurrentProfile(){
		//获得当前的配置方案名称
		String profileName = ((Context)contextRef.get())
			.getSharedPreferences
			("config", Context.MODE_PRIVATE)
			.getString("desktop_panda_widget_proflie", "panda_widget");
		
		Resources resource = ((Context)contextRef.get()).getResources();
		int resId = resource.getIdentifier(
				profileName, 
				"xml",
				((Context)contextRef.get()).getPackageName());
		pandaWidgets = PandaWidgetConfigLoader.loadPandaWidgets((Context)contextRef.get(), resId);
	}
	
	/**
	 * 加载指定的配置方案
	 */
	public void loadProfile(int resId){
		pandaWidgets = PandaWidgetConfigLoader.loadPandaWidgets((Context)contextRef.get(), resId);
	}
	
	/**
	 * 根据小部件的id，返回对应的WidgetPreview，找不到时返回null
	 */
	public WidgetPreviewInfo getPandaWidget(int widgetId){
		// A linear scan that returns the first entry with the given id.
		Iterator iterator = pandaWidgets.iterator();
		while(iterator.hasNext()){
			WidgetPreviewInfo widgetInfo = (WidgetPreviewInfo)iterator.next();
			if(widgetInfo.getWidgetId() == widgetId){
				return widgetInfo;
			}
		}
		return null;
	}

	/**
	 * Each getter hands out the cached collection itself, so changes made by callers change the
	 * cache.
	 */
	public Map getWidgetsByPackage() {
		return widgetsByPackage;
	}

	public List getCatalog() {
		return catalog;
	}

	public Map getInstalledWidgets() {
		return installedWidgetsMap;
	}

	public Map getClockWidgets() {
		return clockWidgetsMap;
	}
}
