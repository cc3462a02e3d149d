/*
 * Maps each app key of AdaptationTable to a "package|class" string naming the activity that stands
 * in for it on this device, kept in one static HashMap shared by all callers. On start-up onCreate
 * either reloads the map from the THEME_APP_ADAPTATION table or, when that table is empty, builds
 * it by asking the PackageManager and then starts initThread. The static lookups lock the map and
 * reload it from the database whenever its size differs from the AdaptationTable length. The two
 * icon-refresh methods set adaptationReady to false while they run and set it back to true when
 * done.
 */
package com.nd.android.launcher;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.nd.android.pandahome2.AdaptationTable;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.custom.widget.preview.WidgetCache;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.theme.ThemeCacheManager;
import com.nd.android.pandahomepro.R;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LauncherApplication extends Application {

    /**
     * Started only at the end of buildAdaptationMap, which onCreate runs only when the adaptation
     * table has no rows; a Thread can be started once, so that method must not run twice on one
     * instance.
     */
    Thread initThread = new ThemeAdaptationWriter(this);

    /**
     * Reverse lookup: scans every entry for a value equal, ignoring case, to the given
     * "package|class" string and returns its key, or null for a null value or no match. Holding
     * the map's lock keeps a reload from running mid-scan.
     */
    public static String findKeyByValue(String value){
        synchronized (adaptationMap) {
            if(value!=null){
                // A size that differs from the table length forces a reload before the scan; e.g.
                // the size is 0 right after removeUnavailableShortcuts clears the map.
                if (adaptationMap.size() != AdaptationTable.entries.length) {
                    loadAdaptationMap();
                }
                for(Object res:adaptationMap.keySet()){
                    String item=(String)adaptationMap.get(res);
                    if(item != null){
                        if(item.equalsIgnoreCase(value)){
                            return (String)res;
                        }
                    }
                }
            }
            return null;
        }
    }
    
    /**
     * Maps key to "package|class" value; it is also the lock object taken by the lookup, load and
     * build methods.
     */
    static HashMap adaptationMap=new HashMap();
    /**
     * Starts false; cleared while removeUnavailableShortcuts or reloadShortcuts refreshes icons
     * and set to true when they finish.
     */
    public static boolean adaptationReady=false;
    public static boolean dataFlag=false;

    /**
     * Hands out the shared map itself, so callers that iterate or change it do so without the lock
     * the lookup methods take.
     */
    public static final HashMap getAdaptationMap(){
        return adaptationMap;
    }

    /**
     * Takes each mapped component that already has an entry in the icon cache and still resolves
     * to an activity, removes that entry and requests its icon again. It then empties the map so
     * the next static lookup reloads it from the database.
     */
    void removeUnavailableShortcuts(Context context){
        IconCache iconCache = this.launcherModel;
        
        try{
            adaptationReady = false;
            if (iconCache != null){
                HashMap maplist =  LauncherApplication.getAdaptationMap();
                PackageManager packagesManager = context.getPackageManager();
                Set<ComponentName > cnSet =  iconCache.getComponents();
                List<ComponentName> cnlist = new ArrayList<ComponentName>();
                Collection items = maplist.values();
                for (Object item:items){
                    String itemStr=(String)item;
                    // Values written by loadAdaptationMap and buildAdaptationMap always contain a
                    // '|', so index 1 exists; the blank default " | " splits into two single-space
                    // strings.
                    String packageAndComponent[] = itemStr.split("\\|");
                    ComponentName cn = new ComponentName(packageAndComponent[0],packageAndComponent[1]);
                    // Only components the icon cache already holds are collected for refresh.
                    if (cnSet.contains(cn)){
                        cnlist.add(cn);
                    }
                }
                

                for (ComponentName cn:cnlist){
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    
                    // Components that no longer resolve stay in the cache untouched; resolvable
                    // ones are removed and then requested again through getIconForIntent.
                    if (packagesManager.resolveActivity(intent, 0) != null){
                        iconCache.remove(cn);
                        iconCache.getIconForIntent(intent);
                    }
                }   
                maplist.clear();
            }
        }
        finally{
            // Runs in finally, so the flag comes back even when a split or a cache call throws.
            adaptationReady = true;
        }
    }
    
    /**
     * Replaces the map's contents with every row of THEME_APP_ADAPTATION, mapping app_key to
     * "app_package_name|app_class_name". A later row with the same key overwrites an earlier one,
     * and a null column becomes the text "null" in the value. The cursor and database manager are
     * closed in finally even if the query throws.
     */
    private static void loadAdaptationMap(){    
        synchronized (adaptationMap) {
            Cursor c = null;
    
            DatabaseManager mgr = null;
    
            try {
    
                if (adaptationMap == null){
                    adaptationMap =new HashMap ();
                }
                adaptationMap.clear();
                // Uses the context stored by PandaAppUtils.setAppContext, so this must run after
                // onCreate has stored it.
                mgr = new DatabaseManager(PandaAppUtils.getAppContext());
                c = mgr
                        .query("select * from THEME_APP_ADAPTATION");
    
                int keyPos = c.getColumnIndex("app_key");
                int packageNamePos = c.getColumnIndex("app_package_name");
                int classNamePos = c.getColumnIndex("app_class_name");
                boolean nextFlag;
                // moveToFirst returns false on an empty table, which leaves the map empty.
                for (nextFlag = c.moveToFirst(); nextFlag; nextFlag = c.moveToNext()) {
                    String tempstr = c.getString(packageNamePos) + "|" + c.getString(classNamePos);
                    adaptationMap.put(c.getString(keyPos), tempstr);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                if (mgr != null) {
                    mgr.close();
                }
            }
        }
    }
    
    /**
     * Fills the map from AdaptationTable without touching the database. Each row holds the key at
     * 0, package and class names (Strings or parallel String arrays) at 1 and 2, then the action,
     * data Uri, MIME type and findLauncherName flag at 3 to 6. Five listed keys try the named
     * components first, then intent resolution with isLauncherFlag true, then with it false. All
     * other keys try the intent with isLauncherFlag true first, then the named components, then
     * the intent with it false. Anything left unresolved is stored as " | ".
     */
    private void buildAdaptationMap(){
        synchronized (adaptationMap) {
            for(Object[] row:AdaptationTable.entries){
                // For these keys an installed named component is stored even when other apps also
                // handle the row's action.
                if("com.android.mms|com.android.mms.ui.conversationlist".equals(row[0])){
                    String[] result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    }
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                        if(result==null) {
                            // Blank package and class give the value " | ", which still has the
                            // separator that readers split on.
                            result = new String[]{" "," "};//as default setting
                        }
                    }}
                    String tempstr = result[0] + "|" + result[1];
                    adaptationMap.put((String)row[0],tempstr);
                }else if("com.android.contacts|com.android.contacts.dialtactscontactsentryactivity".equals(row[0])){
                    String[] result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    }
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                        if(result==null) {
                            result = new String[]{" "," "};//as default setting
                        }
                    }}
                    String tempstr = result[0] + "|" + result[1];
                    adaptationMap.put((String)row[0],tempstr);
                }else if("com.android.contacts|com.android.contacts.dialtactsactivity".equals(row[0])){
                    String[] result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    }
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                        if(result==null) {
                            result = new String[]{" "," "};//as default setting
                        }
                    }}
                    String tempstr = result[0] + "|" + result[1];
                    adaptationMap.put((String)row[0],tempstr);
                }else if("com.android.browser|com.android.browser.browseractivity".equals(row[0])){
                    String[] result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    }
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                        if(result==null) {
                            result = new String[]{" "," "};//as default setting
                        }
                    }}
                    String tempstr = result[0] + "|" + result[1];
                    adaptationMap.put((String)row[0],tempstr);
                }else if("com.google.android.apps.maps|com.google.android.maps.mapsactivity".equals(row[0])){
                    String[] result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    }
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                    if(result==null){
                        result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                        if(result==null) {
                            result = new String[]{" "," "};//as default setting
                        }
                    }}
                    String tempstr = result[0] + "|" + result[1];
                    adaptationMap.put((String)row[0],tempstr);
                }
                else{
                 // Here the intent comes first, so the app the system finds for the action is
                 // stored and the named component is only a fallback.
                 String[] result = this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),true);
                    if(result==null){
                        result=this.findResolvableComponent(row[1],row[2]);
                        if(result==null){
                                result=this.resolveActivityFromIntent((String)row[3],(Uri)row[4], (String)row[5], ((Boolean)row[6]).booleanValue(),false);
                                if(result==null) {
                                    result = new String[]{" "," "};//as default setting
                                }
                            }
                    }
                 String tempstr = result[0] + "|" + result[1];
                 adaptationMap.put((String)row[0],tempstr);                 
                }
            }
        }

        // Started after the map is filled, outside the lock.
        initThread.start();
    }
    
    /**
     * Resolves the row's intent to a {package, class} pair, or null. action, data and type must be
     * non-null, and a plain ACTION_VIEW with Uri.EMPTY and an empty type is not queried at all.
     * With one match, that app is used. With several, the first system app in list order wins, or
     * otherwise the first after sorting with ApplicationInstallComparator. When findLauncherName
     * is set, the class comes from resolveLauncherActivity in that package rather than from the
     * match itself.
     */
    private String[] resolveActivityFromIntent(String action,Uri data,String type, boolean findLauncherName,boolean isLauncherFlag){
        if(!(action.equals(Intent.ACTION_VIEW) && data.equals(Uri.EMPTY) && type.equals(""))){
            Intent intent=new Intent(action);
            // This compares by reference against the Uri.EMPTY instance, so data is left off only
            // when the table passes that exact object.
            if(data != Uri.EMPTY){
                intent.setData(data);
            }
            if(!type.equals("")){
                intent.setType(type);
            }
            List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if(list.isEmpty()){
                return null;
            }else if(list.size()==1){
                ResolveInfo res = (ResolveInfo) list.get(0);
                if(findLauncherName){
                    return resolveLauncherActivity(res.activityInfo.packageName,action,isLauncherFlag);
                }else{
                    if (res.activityInfo != null) {
                        return new String[]{res.activityInfo.packageName,res.activityInfo.name};
                    } else {
                        return null;
                    }
                }
            }else if(list.size()>1){
                // prefer a system application, otherwise the first after sorting
                ResolveInfo appRes=null;
                for (Object obj : list) {
                    ResolveInfo res=(ResolveInfo)obj;
                    // E.g. matches [user app, system app] pick the system app even though it comes
                    // second.
                    if((res.activityInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)!=0){
                        appRes=res;
                        break;
                    }
                }
                if(appRes==null){
                    // Collections.sort reorders the queried list in place; only element 0 is used
                    // afterwards.
                    Collections.sort(list,new ApplicationInstallComparator(this));
                    appRes= (ResolveInfo) list.get(0);
                }
                if(findLauncherName){
                    return resolveLauncherActivity(appRes.activityInfo.packageName,action,isLauncherFlag);
                }else{
                    return new String[]{appRes.activityInfo.packageName,appRes.activityInfo.name};
                }            
            }else{
                return null;
            }
        }
        return null;
    }

    /**
     * Accepts either one package/class pair or two parallel arrays and returns the first pair
     * whose activity exists, or null. E.g. packages {"p1","p2"} with classes {"p1.A","p2.B"},
     * where only p2.B exists, yield {"p2","p2.B"}. The class array must be at least as long as the
     * package array.
     */
    private String[] findResolvableComponent(Object pkgName,Object className){
       // The package argument's type alone decides the branch; the class argument is cast to the
       // same shape.
       if(pkgName.getClass().isArray()){
            String pkgNameStrs[]=(String[])pkgName;
            String classNameStrs[]=(String[])className;
            for(int index=0;index<pkgNameStrs.length;index++){
                String pkgNameStr=pkgNameStrs[index];
                String classNameStr=classNameStrs[index];
                if(isActivityAvailable(pkgNameStr,classNameStr)){
                   return new String[]{pkgNameStr,classNameStr};     
                }
            }
        }else{
            String pkgNameStr=(String)pkgName;
            String classNameStr=(String)className;
            if(isActivityAvailable(pkgNameStr,classNameStr)){
                return new String[]{pkgNameStr,classNameStr};     
             }            
        }
        return null;
       
    }
    
    /**
     * getActivityInfo throws NameNotFoundException when no such activity exists, which yields
     * false.
     */
    private boolean isActivityAvailable(String pkgName,String className){
        
         ComponentName cn = new ComponentName(pkgName, className);
         boolean result= false;
         try {
            packageManager.getActivityInfo(cn,0 );
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }
    
    /**
     * Looks for an activity inside the given package that handles the action, adding
     * CATEGORY_LAUNCHER when isLauncherFlag is set, and returns its package and class, or null.
     */
    private String[] resolveLauncherActivity(String packageName, String action,boolean isLauncherFlag){

        Intent intent=new Intent();
        intent.setPackage(packageName);
        intent.setAction(action);
        if(isLauncherFlag){
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ResolveInfo res = packageManager.resolveActivity(intent, 0);
        if (res != null) {
            return new String[]{res.activityInfo.packageName,res.activityInfo.name};
        } else{
            return null;
        }
    }
    
    /**
     * Set in onCreate and handed out statically through getPreviewManager.
     */
    private static  WidgetCache previewManager;
    
    public static void setAdaptationReady(boolean adaptationReady) {
        LauncherApplication.adaptationReady = adaptationReady;
    }
    
    //result[0] is pkg name,result[1] is class name
    public static String[] findComponentByKeyword(String keyword)   {
        
        // Returns the split value of the first key that contains the lower-cased keyword as a
        // substring, or null. HashMap order is unspecified, so when several keys contain the
        // keyword, which one answers is not fixed; e.g. "contacts" would match both
        // com.android.contacts keys named in buildAdaptationMap.
        synchronized (adaptationMap) {
            if(keyword!=null){
                if (adaptationMap.size() != AdaptationTable.entries.length) {
                    loadAdaptationMap();
                }
                // Only the keyword is lowered; keys are compared as stored.
                keyword=keyword.toLowerCase();
                for(Object res:adaptationMap.keySet()){
                    if (((String)res).indexOf(keyword) != -1) {
                        String item=(String)adaptationMap.get(res);
                        if(item != null) {
                            // A blank " | " value comes back as two single-space strings, not
                            // null.
                            return item.split("\\|");
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Created on the thread that builds the Application, so runnables posted here run on that
     * thread's looper.
     */
    private Handler handler = new Handler();

    public static void setDataFlag(boolean dataFlag) {
        LauncherApplication.dataFlag = dataFlag;
    }
    
    /**
     * Applied only on the first run, when onCreate finds no adaptation rows.
     */
    private void applyDefaultSettings(){
        PandaSettings screenSettings = PandaSettings.getInstance();
        screenSettings.setMainDockWallpaper(true);
        screenSettings.setMainDockDockBar(false);
        screenSettings.setDockChanged(true);
    }

    /**
     * The names are crossed: launcherManager is the LauncherModel, and launcherModel is the
     * IconCache it was built with.
     */
    public LauncherModel launcherManager;
    public IconCache launcherModel;
    /**
     * Set in onCreate; the resolve helpers used by buildAdaptationMap need it set before they run.
     */
    private PackageManager packageManager = null;
    
    /**
     * True when THEME_APP_ADAPTATION has at least one row; onCreate uses it to choose between
     * loading and building the map.
     */
    private boolean hasAdaptationData(){
        DatabaseManager mgr = null;
        Cursor c = null;
        try {

            mgr = new DatabaseManager(this);
            c = mgr.query("select * from THEME_APP_ADAPTATION");
            if (c != null && c.getCount() > 0)
                return true;
            else
                return false;
        } finally {
            if (c != null)
                c.close();
            if (mgr != null) {
                mgr.close();
            }
        }
    }

    
    @Override
    public void onCreate() {
        // 6L*1024L*1024L is 6,291,456 bytes; both heap settings are applied before anything else
        // is created.
        VMRuntime.getRuntime().setMinimumHeapSize(6L*1024L*1024L);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
        
        super.onCreate();
        
        // The IconCache is created first because the LauncherModel is built around it.
        launcherModel = new IconCache(this);
        launcherManager = new LauncherModel(this, launcherModel);
        
        // Must come before loadAdaptationMap, which opens the database through this stored
        // context.
        PandaAppUtils.setAppContext(this.getBaseContext());
        PandaAppUtils.ensureDirectories();

        packageManager = this.getPackageManager();
       previewManager=WidgetCache.getInstance(this);

       previewManager.loadCurrentProfile();

        // If rows exist, they are loaded and CacheStartRunnable is posted after 60*1000 = 60,000
        // ms. If there are none, the map is built from installed apps, first-run dock settings are
        // applied and the default wallpaper is set.
        if (hasAdaptationData()){
            loadAdaptationMap();
            handler.postDelayed(new CacheStartRunnable(this),  60*1000L);
        }
        else{
           buildAdaptationMap();
           applyDefaultSettings();
           try{
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setResource(R.drawable.default_theme_wallpaper);
            }catch(IOException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the icon cache for the component and enables all apps in PandaBoxDrawer only if
     * the component resolves to an activity; otherwise nothing changes.
     */
    public void addShortcutIfResolvable(Context context,String packageName, String className){ 
         ComponentName cn = new ComponentName(packageName, className);
         Intent intent = new Intent();
         intent.setComponent(cn);
         if (packageManager.resolveActivity(intent, 0) != null) {
            launcherModel.refresh(intent);
            PandaBoxDrawer.setAllAppsEnabled(true);            
        }
    }
    
    /**
     * Each call starts a new thread, so overlapping calls run their reloads at the same time.
     */
    public void startLoadingAsync(boolean fullReload) {
        Thread t = new Thread(new DeferredReloadRunnable(this, fullReload));
        t.start();
    }

    public LauncherModel getLauncherManager() {
        return launcherManager;
    }

    public IconCache getLauncherModel() {
        return launcherModel;
    }

    public static WidgetCache getPreviewManager() {
        return previewManager;
    }
    
    /**
     * Rebuilds the icon cache by copying its component set, clearing it, then requesting the icon
     * of each copied component that still resolves, with a 500-microsecond pause before each. If
     * Launcher.launcherActive turns false, the loop returns early, leaving the cache partly filled
     * and adaptationReady false.
     */
    void reloadShortcuts(Context context){
        IconCache iconCache = this.launcherModel;
        
        if (iconCache != null){
            adaptationReady = false;
            Set<ComponentName > cnSet =  iconCache.getComponents();

            // Copied before clear(), so the loop still has every component once the cache is
            // emptied.
            List<ComponentName> cnlist = new ArrayList<ComponentName>(cnSet);

            iconCache.clear();
            PackageManager packagesManager = context.getPackageManager();
            for (ComponentName cn:cnlist){
                if (!Launcher.launcherActive) return;
                try {
                    // An interruption only cuts this pause short, and the loop goes on.
                    TimeUnit.MICROSECONDS.sleep(500);
                } catch (InterruptedException e) {

                }
                Intent intent = new Intent();
                intent.setComponent(cn);

                if (packagesManager.resolveActivity(intent, 0) != null){
                    iconCache.getIconForIntent(intent);
                }
            }
            adaptationReady = true;
        }
    }

    @Override
    public void onLowMemory() {
        // Logs the event, requests a collection, then drops the theme caches.
        Log.e("LauncherApplication", "Low Memory");
        System.gc();
        super.onLowMemory();
        ThemeCacheManager.getInstance().clearCaches();
    }

}
