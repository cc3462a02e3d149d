/*
 * Builds the widget lists the launcher shows and keeps their upgrade data current. The list
 * builders turn catalog entries from PandaWidgetCatalogLoader, plus packages found through
 * PackageManager, into maps keyed icon, name, pkgName, className, type, localPkgName, status,
 * statusText and statusImg. In those maps, status 1 means installed, 2 installed with an upgrade,
 * 3 not installed and -1 no status. Upgrade status is read from WidgetUpgradeTable, which
 * refreshWidgetData fills: it posts the installed widget packages and versions to the upgrade URL,
 * parses the JSON reply into WidgetUpgradeInfo records with local apk paths, replaces the stored
 * records and broadcasts an update.
 */
package com.nd.android.pandahome2.custom.widget.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Log;

import com.nd.android.pandahome2.custom.widget.WidgetUpgradeInfo;
import com.nd.android.pandahome2.custom.widget.WidgetUpgradeTable;
import com.nd.android.pandahome2.custom.widget.WidgetUpgradeTimeTable;
import com.nd.android.pandahome2.custom.widget.preview.PandaClockWidgetConfigLoader;
import com.nd.android.pandahome2.custom.widget.preview.PandaClockWidgetInfo;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetCatalogItem;
import com.nd.android.pandahome2.custom.widget.preview.PandaWidgetCatalogLoader;
import com.nd.android.pandahome2.upgradehint.UpgradeConstants;
import com.nd.android.pandahome2.weibo.account.error.AttributeSource;
import com.nd.android.pandahome2.weibo.account.error.JsonArrayWrapper;
import com.nd.android.pandahome2.weibo.account.error.WeiboException;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.InstallConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WidgetUtil {
    private static String baseUrl = "http://apps.example/";
    /**
     * Built once when the class loads, so later changes to UpgradeConstants.deviceId or
     * clientVersion do not reach this URL. getUpgradeList appends the installed list to it.
     */
    public static String upgradeUrl = baseUrl + "softs.ashx?act=208&mt="+"4"+"&osv=" + UpgradeConstants.deviceId + "&cpu=" + UpgradeConstants.clientVersion;
    
    /**
     * Returns one WidgetItem per activity answering the action, holding its icon, label, component
     * and its package's versionCode. An activity whose package getPackageInfo cannot find is left
     * out, and no match gives an empty list.
     */
    public static ArrayList getActivitiesForAction(Context context, String action) {  
	    ArrayList list = new ArrayList();
		PackageManager pm = context.getPackageManager();
	    Intent dfIntent = new Intent(action);  
	    List activities = pm.queryIntentActivities(dfIntent, 0);
	    ResolveInfo resolveInfo;
	    for (int i = 0; i < activities.size(); i++) {
	    	try {
				resolveInfo = (ResolveInfo) activities.get(i);
				ActivityInfo ai = resolveInfo.activityInfo;
				Drawable drawable = ai.loadIcon(pm);				
				String lab = ai.loadLabel(pm).toString();
				String packageName = ai.applicationInfo.packageName;
				ComponentName cn = new ComponentName(packageName, ai.name);
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				int versionCode = packageInfo.versionCode;				
				list.add(new WidgetItem(drawable, lab, cn, versionCode));				
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
	    	
	    }	   
		
	    return list;
	}
    
    /**
     * With isCheckStatus true, the result holds installed type 1 and 4 catalog entries, type 2
     * entries, entries of types other than 1 to 4, and then every other widget found by intent.
     * With false, it holds uninstalled type 1 and 4 entries and entries of types other than 1 to
     * 4.
     */
    public static ArrayList getWidgetStatusList(Context context, boolean isCheckStatus) {
    	//=====================加载Widget目录=====================
    	List previewList = PandaWidgetCatalogLoader.loadCatalog(context);
    	ArrayList dataSource = new ArrayList();
    	
    	WidgetUpgradeTable.queryUpgradePackages(context);
    	// Records every catalog package, installed or not, before any entry is skipped, so the
    	// second pass never lists a catalog widget twice.
    	HashMap installedPackages = new HashMap();
    	
    	for (Object obj : previewList) {
    		PandaWidgetCatalogItem item = (PandaWidgetCatalogItem)obj;
    		
    		// In catalog items the label holds the package name. Further down, spanX gives the
    		// icon resource, spanY the name string resource, widgetId the type and description the
    		// local package name.
    		String packageName = item.getLabel();
    		installedPackages.put(packageName, "");
    		
    		Map hashMap = new HashMap();
    		int type = Integer.valueOf(item.getWidgetId());
    		switch (type) {//根据type进行分类
    		case 1:
    		case 4:
    			boolean isInstalled = AppUtil.isPackageInstalled(context, item.getLabel());
    			if(isCheckStatus != isInstalled) {
    				continue;//检查状态时只显示已安装的Widget，否则只显示未安装的
    			}
    			if (isInstalled) {
    				hashMap.put("statusText", "");
    				hashMap.put("status", 1);
    				hashMap.put("statusImg", null);
    				PackageManager pmInstalled = context.getPackageManager();
    				PackageInfo packageInfo1 = null;
    				try {
						packageInfo1 = pmInstalled.getPackageInfo(packageName, 
								PackageManager.GET_ACTIVITIES);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
    				int versionCodeInstalled = packageInfo1.versionCode;
    				// Status stays at 1 and is raised to 2 only when WidgetUpgradeTable.hasUpgrade
    				// reports an upgrade for this package and installed versionCode.
    				if (WidgetUpgradeTable.hasUpgrade(context, packageName, 
    						Integer.valueOf(versionCodeInstalled))) {
    					hashMap.put("statusText", context.getString(
    							R.string.text_click_icon_to_update));
    					hashMap.put("status", 2);
    					if(AppUtil.isChineseLocale()) {
    						hashMap.put("statusImg", R.drawable.panda_widget_status_upgrade);
    					} else {
    						hashMap.put("statusImg", R.drawable.panda_widget_status_upgrade_en);
    					}
    				}
    				
    			} else {
    				hashMap.put("statusText", context.getString(
    						R.string.text_uninstalled));
    				hashMap.put("status", 3);
    				if(AppUtil.isChineseLocale()) {
						hashMap.put("statusImg", R.drawable.panda_widget_status_download);
					} else {
						hashMap.put("statusImg", R.drawable.panda_widget_status_download_en);
					}
    			}
    			break;
    		case 2:
    		case 3:
    			// Java binds && before ||, so this reads (!isCheckStatus && type == 2) || type ==
    			// 3. A type 2 entry that is kept falls through to default and gets status -1.
    			if(!isCheckStatus && type == 2 || type == 3) continue;//类型3总是跳过，类型2只在检查状态时显示
    		default:
    			hashMap.put("status", -1);
    			hashMap.put("statusText", "");
    			hashMap.put("statusImg", null);
    			break;
    		}
    		hashMap.put("icon", item.getSpanX());
			hashMap.put("name", context.getResources().getString(
					item.getSpanY()));
			hashMap.put("pkgName", item.getLabel());
			hashMap.put("className", item.getClassName());
			hashMap.put("type", item.getWidgetId());
			hashMap.put("localPkgName", item.getDescription());
			
			dataSource.add(hashMap);
    	}
    	
    	//=====================将其它已安装的Widget加到列表中=====================
    	if(isCheckStatus) {
	    	PackageManager pm = context.getPackageManager();
	    	Intent dfIntent = new Intent(
				"com.nd.android.pandahome.widget.category");
	    	Intent dfClockIntent = new Intent("com.nd.android.pandahome.widget.clock.category");
	    	List widgetActivities = pm.queryIntentActivities(dfIntent, 0);
	    	List clockActivities = pm.queryIntentActivities(dfClockIntent, 0);
    	
	    	for (int i = 0; i < clockActivities.size(); i++) {
	    		ResolveInfo resolveInfo = (ResolveInfo) clockActivities.get(i);
				ActivityInfo ai = resolveInfo.activityInfo;
				String packageName = ai.applicationInfo.packageName;
				installedPackages.put(packageName,"");
	    	}
	    	
	    	for (int i = 0; i < widgetActivities.size(); i++) {  
	    		ResolveInfo resolveInfo = (ResolveInfo) widgetActivities.get(i);
				ActivityInfo ai = resolveInfo.activityInfo;
	    		String packageName = ai.applicationInfo.packageName;
	    		Object hasInPreview = installedPackages.get(packageName);
	    		if(hasInPreview != null) continue;//跳过目录中和时钟类的Widget
	    		
	    		// Extra entries carry the loaded Drawable under drawable and -1 under icon,
	    		// whereas catalog entries hold an icon resource id. They are always typed 1.
	    		HashMap appInfoStatus = new HashMap();
				appInfoStatus.put("icon", -1);
				appInfoStatus.put("drawable", ai.loadIcon(pm));	
	    		appInfoStatus.put("name", ai.loadLabel(pm).toString());
	    		appInfoStatus.put("pkgName", packageName);
	    		appInfoStatus.put("className", ai.name);
	    		appInfoStatus.put("type", 1);
	    		
	    		appInfoStatus.put("statusText", "");
				appInfoStatus.put("status", 1);
				appInfoStatus.put("statusImg", null);
	    		
	    		PackageManager pmInstalled = context.getPackageManager();
				PackageInfo packageInfo1 = null;
				try {
					packageInfo1 = pmInstalled.getPackageInfo(packageName, 
							PackageManager.GET_ACTIVITIES);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				
				int versionCodeInstalled = packageInfo1.versionCode;
				if (WidgetUpgradeTable.hasUpgrade(context, packageName, 
						Integer.valueOf(versionCodeInstalled))) {
					appInfoStatus.put("statusText", context.getString(
							R.string.text_click_icon_to_update));
					appInfoStatus.put("status", 2);
					if(AppUtil.isChineseLocale()) {
						appInfoStatus.put("statusImg", R.drawable.panda_widget_status_upgrade);
					} else {
						appInfoStatus.put("statusImg", R.drawable.panda_widget_status_upgrade_en);
					}					
				}	    		
				dataSource.add(appInfoStatus);	    		
	    	}
    	}
    	return dataSource;
    }
    
    
    //从服务器获取widget升级列表
	public static List getUpgradeList(Context context){
		String path = upgradeUrl;
    	List list = new ArrayList();
    	try{
    		/*
		   	  生成如下格式的已安装widget标志 
		   	  "$packageName,$versionCode;$packageName,$versionCode;..."
		   	 */      
       	List candidateList = getInstalledUpgradeCandidates(context);
		 // Each candidate adds a package,version; pair, since its className holds the versionCode.
		 // Two widgets at versions 12 and 3 give a.w,12;b.w,3; with a trailing semicolon.
		 StringBuffer sb = new StringBuffer();
		 for(int i=0;i<candidateList.size();i++){
			 ComponentNames item = (ComponentNames) candidateList.get(i);
			 sb.append(item.packageName+",");
			 sb.append(item.className+";");
		 }
		 // The installed list travels in the query string; the POST has no body.
		 HttpPost httpRequest = new HttpPost(path+"&installedSofts="+sb.toString());   //生成访问服务器的HttpPost请求
		 HttpClient httpclient = new DefaultHttpClient();
       try {
       HttpResponse httpResponse = httpclient.execute(httpRequest);
  		 // Any other status code leaves the list empty without raising an exception.
  		 if(httpResponse.getStatusLine().getStatusCode()==200){    //服务器响应返回200表示连接服务器成功，然后去获取返回的数据
           String content = EntityUtils.toString(httpResponse.getEntity()); //得到服务器响应返回的数据
           List temp = parseUpgradeList(content);
           if(temp != null) list.addAll(temp);
          }
       } finally {
           // Runs whether execute succeeds or throws, releasing the client's connections before
           // the outer catch sees any error.
           httpclient.getConnectionManager().shutdown();
       }
    	}catch(Exception e){//获取失败时返回空列表
    		e.printStackTrace();
    		Log.e("WidgetUtil", "get widget upgrade list error,msg as : "
					+ e.getMessage());
    		list = new ArrayList();
    	}
 	    return list;
    }
    
    /**
     * Expects a JSON object whose Code is 0 and whose Result array holds one object per upgrade;
     * any other Code gives an empty list. Errors raised while reading the reply propagate to
     * getUpgradeList, which catches them and returns an empty list.
     */
    private static List parseUpgradeList(String result)throws WeiboException {
    	AttributeSource attrs = new AttributeSource(result);
    	List list = new ArrayList();
    	if(attrs != null && attrs.getInt("Code") == 0){
    		JsonArrayWrapper arr = attrs.getArray("Result");
    		for(int i=0;i<arr.length();i++){
    			AttributeSource attrs_i = arr.getObject(i);
    			WidgetUpgradeInfo updr = new WidgetUpgradeInfo();
    			updr.setVersionName(attrs_i.getString("versionName"));
    			updr.setVersionCode(attrs_i.getString("versionCode"));
    			updr.setIdentifier(attrs_i.getString("identifier"));
    			updr.setDownloadUrl(attrs_i.getString("downloadUrl"));
    			updr.setName(attrs_i.getString("size"));//名称字段存放apk大小
    			// The apk path is derived from identifier and versionCode, so both must be set
    			// before this call.
    			updr.setApkPath(buildApkPath(updr));
    			list.add(updr);
    		}
    	}
    	return list;
    }
    
    /**
     * File.getName keeps only the part after the last separator. Identifier com.a.w with
     * versionCode 12 gives /sdcard/PandaHome2/caches/downloads/com.a.w-12.apk, while identifier
     * x/y with version 3 gives the same folder plus y-3.apk.
     */
    private static String buildApkPath(WidgetUpgradeInfo item){
    	StringBuilder path = new StringBuilder("");
    	String fileName = new File(item.getIdentifier()+"-"+item.getVersionCode()+".apk").getName();
    	path.append("/sdcard/PandaHome2/caches/downloads/").append(fileName);
      
     return path.toString();
    }
    
    /**
     * Fetches over the network on the calling thread, records the given yearDay, then clears and
     * rewrites the upgrade table before broadcasting. Because a failed fetch returns an empty
     * list, a failure still leaves the table empty.
     */
    public static void refreshWidgetData(Context context, Time time){
    	Log.v("WidgetUtil", "updateWidgetData");
		List list = WidgetUtil.getUpgradeList(context);
		WidgetUpgradeTimeTable.setUpgradeYearDay(context, time.yearDay);		
    	WidgetUpgradeTable.clearUpgrades(context);
    	WidgetUpgradeTable.saveUpgrades(context, list);
        Intent intent = new Intent("com.nd.android.pandahome2.widget.update");
        context.sendBroadcast(intent);
    }
    
    public static void markUpgradable(Context context, List localWidgets) {
    	// Entries are updated in place, and each map's type must be an Integer. Only types 1 and 4
    	// are looked up, and packages that are not installed are skipped.
    	if(localWidgets.size() == 0) return;
    	PackageManager pm = context.getPackageManager();
    	PackageInfo packageInfo = null;
    	String packageName = null;
    	for(int i = 0; i < localWidgets.size(); i++) {
    		Map map = (Map)localWidgets.get(i);
    		int type = (Integer)map.get("type");
    		if(type != 1 && type != 4) continue;//只处理类型1和4的Widget
    		try {
    			packageName = (String)map.get("pkgName");
				packageInfo = pm.getPackageInfo(packageName, 0);
				String upgradeUrl = WidgetUpgradeTable.getUpgradeUrl(context, 
						packageName, packageInfo.versionCode);
				// A non-null upgrade URL for the installed versionCode turns the entry into status
				// 2; otherwise its status is left as it was.
				if(upgradeUrl != null) {
					map.put("statusText", context.getString(
							R.string.text_click_icon_to_update));
					map.put("status", 2);
					if(AppUtil.isChineseLocale()) {
						map.put("statusImg", 
									R.drawable.panda_widget_status_upgrade);
					} else {
						map.put("statusImg", 
									R.drawable.panda_widget_status_upgrade_en);
					}
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Unlike getWidgetStatusList, this keeps installed and uninstalled type 1 and 4 entries
     * together and drops disabled type 1 entries. It keeps types 2 and 3 with status -1 and adds
     * no widgets found by intent.
     */
    public static ArrayList getInstalledWidgetList(Context context) {
    	List previewList = PandaWidgetCatalogLoader.loadCatalog(context);
    	ArrayList widgetList = new ArrayList();
		
    	for (Object obj : previewList) {
    		PandaWidgetCatalogItem item = (PandaWidgetCatalogItem)obj;
    		// The TodayHot entry is dropped only when InstallConfig.isTodayHotSupported returns
    		// true; every other class passes this test.
    		if(!"com.nd.android.pandahome2.widget.todayhot.TodayHotWidgetActivity".equals(item.getClassName()) || !InstallConfig.isTodayHotSupported(context)){
    		Map hashMap = new HashMap();
    		hashMap.put("icon", item.getSpanX());
			hashMap.put("name", context.getResources().getString(
					item.getSpanY()));
			hashMap.put("pkgName", item.getLabel());
			hashMap.put("className", item.getClassName());
			hashMap.put("type", item.getWidgetId());
			hashMap.put("localPkgName", item.getDescription());
			
    		int type = Integer.valueOf(item.getWidgetId());
    		switch (type) {//根据type进行分类
    		case 1:
    		case 4:
    			String packageName = item.getLabel();
    			boolean enabled = item.isEnabled();
    			// Type 4 entries are kept whether enabled or not.
    			if(type == 1 && !enabled) continue;//跳过未启用的类型1 Widget
                if(AppUtil.isPackageInstalled(context, item.getLabel())) {
    				hashMap.put("statusText", "");
    				hashMap.put("status", 1);
    				hashMap.put("statusImg", null);
    				PackageManager pm = context.getPackageManager();
    				PackageInfo packageInfo = null;
    				try {
						packageInfo = pm.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					
    				int versionCode = packageInfo.versionCode;
					if (WidgetUpgradeTable.hasUpgrade(context, packageName,
						Integer.valueOf(versionCode))) {
						hashMap.put("statusText",context.getString(R.string.text_click_icon_to_update));
						hashMap.put("status", 2);
						if(AppUtil.isChineseLocale()) {
							hashMap.put("statusImg",R.drawable.panda_widget_status_upgrade);
						} else {
							hashMap.put("statusImg",R.drawable.panda_widget_status_upgrade_en);
						}
					}
    				
    			} else {
    				hashMap.put("statusText", context.getString(R.string.text_uninstalled));
    				hashMap.put("status", 3);
    				if(AppUtil.isChineseLocale()) {
						hashMap.put("statusImg", R.drawable.panda_widget_status_download);
					} else {
						hashMap.put("statusImg", R.drawable.panda_widget_status_download_en);
					}
    			}
    			break;
    		default:
    			hashMap.put("status", -1);
    			hashMap.put("statusText", "");
    			hashMap.put("statusImg", null);
    			break;
    		}
            widgetList.add(hashMap);
    		}
    	}
    	return widgetList;
    }
    
    
    /**
     * Lists clock widgets from PandaClockWidgetConfigLoader. In each map, preview takes the layout
     * resource, name the string from the preview resource, pkgName the item name and xmlConfig its
     * description, with type fixed at 1.
     */
    public static ArrayList getPreviewWidgetList(Context context) {
    	List previewList = PandaClockWidgetConfigLoader.loadClockWidgets(context);
    	ArrayList widgetList = new ArrayList();
		
    	for (Object obj : previewList) {
    		PandaClockWidgetInfo item = (PandaClockWidgetInfo)obj;
    		
    		Map hashMap = new HashMap();
    		hashMap.put("preview", item.getLayoutRes());
			hashMap.put("name", context.getResources().getString(
					item.getPreviewRes()));
			hashMap.put("pkgName", item.getName());
			hashMap.put("xmlConfig", item.getDescription());
			hashMap.put("type", 1);
			
            widgetList.add(hashMap);
    		}
    	return widgetList;
    }
    
    /**
     * Both broadcasts carry no extras, so receivers act on the action string alone.
     */
    public static void sendInteractiveBroadcast(Context context) {
    	Intent intent = new Intent("nd.panda.custom.widget.interactive");
        context.sendBroadcast(intent);
    }
    
    public static void sendNonInteractiveBroadcast(Context context) {
    	Intent intent = new Intent("nd.panda.custom.widget.noninteractive");
        context.sendBroadcast(intent);
    }
    
    

	/**
	 * Returns one entry per matching activity, so a package with two widget activities appears
	 * twice. Each name is also logged at verbose level.
	 */
	private static List getWidgetPackages(Context context) {
		ArrayList packageList = new ArrayList();
		PackageManager packageManager = context.getPackageManager();

		Intent mainIntent = new Intent("com.nd.android.pandahome.widget.category", null);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);

		List list = packageManager.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < list.size(); i++) {
			packageList.add(((ResolveInfo) list.get(i)).activityInfo.packageName);
			Log.v("WidgetUtil", ((ResolveInfo) list.get(i)).activityInfo.packageName);
		}

		return packageList;
	}
    
	private static List getInstalledUpgradeCandidates(Context context) {
		PackageManager packageManager = context.getPackageManager();
		List packageInfos = packageManager.getInstalledPackages(0);
		// Although named exclude, this list works as an allow-list: only non-system packages that
		// also answer the widget category intent become candidates.
		List exclude = getWidgetPackages(context);
		ComponentNames candidate = null;
		List candidates = new ArrayList();
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pInfo = (PackageInfo) packageInfos.get(i);
			ApplicationInfo aInfo = pInfo.applicationInfo;
			if (aInfo != null) {
				if (!AppUtil.isSystemApp(context,aInfo.packageName)) {
					String packageName = aInfo.packageName;
					//非系统应用中只保留widget
					if(exclude.indexOf(packageName) >= 0) {
						// The versionCode is stored as a string in className, which getUpgradeList
						// reads back as the version part of each pair.
						String versionCode = "" + pInfo.versionCode;
						if (versionCode == null)
							versionCode = "0";
						candidate = new ComponentNames();
						candidate.packageName = packageName;
						candidate.className = versionCode;						
						candidates.add(candidate);
					}					
				}
			}
		}
		return candidates;
	}
    
	
}
