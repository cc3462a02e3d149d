/*
 * Holds process-wide static state: the context used for preferences and resources, a default
 * application icon, a lazily decoded bitmap, and a comma-separated list of newly installed package
 * names stored under "key_new_install_apps" in the private "config" preferences. addNewInstallApp
 * appends to that list, removeNewInstallApp rebuilds it without the matching entries, and
 * hasNewInstallApp and hasNewInstallApps read it. Every list method returns early when neither
 * context has been set, so setContext or setFallbackContext must run before any of them.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nd.android.pandahomepro.R;

import java.io.File;

public class PandaResources {
    
    /**
     * Preferred context; while it is null, getContext falls back to fallbackContext.
     */
    private static Context appContext;
    private static Context fallbackContext;
    public static Bitmap defaultBitmap;
    public static Bitmap placeholderBitmap;
   
    public static Bitmap iconBitmap;
   
    private static Bitmap universalBitmap = null;
    
    /**
     * Returns appContext if set, else fallbackContext, which may also be null; every list method
     * checks for that null first.
     */
    public static Context getContext(){
        return appContext == null ? fallbackContext : appContext;
    }
    
    /**
     * Holds whichever icon setContext or setFallbackContext loaded last, since both overwrite it.
     */
    private static Drawable defaultIcon = null;
    
    public static void setContext(Context context){
        appContext = context;
        
        defaultIcon = context.getResources().getDrawable(R.drawable.default_application_icon);
    }
     
    public static void addNewInstallApp(String packageName){
        if(getContext() == null)
            return;
        
        if(TextUtils.isEmpty(packageName))
            return;
        
        // The read, append and write of the shared preference run under the class lock, which
        // removeNewInstallApp also takes, so the two cannot interleave and lose an entry.
        synchronized(PandaResources.class){
            SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            String newInstallApps = sp.getString("key_new_install_apps", null);
            // Example: a stored "a.b" plus "c.d" becomes "a.b,c.d"; an absent or empty value is
            // replaced by the name alone. A name already present is appended again.
            if(!TextUtils.isEmpty(newInstallApps))
                newInstallApps += "," + packageName;
            else
                newInstallApps = packageName;
            sp.edit().putString("key_new_install_apps", newInstallApps).commit();
        }
    }
    
    /**
     * With isPart true, every entry containing packageName as a substring is dropped; with false,
     * only exact matches are. Matching entries are nulled in place and the rest are rejoined.
     */
    public static void removeNewInstallApp(String packageName, boolean isPart){
        
        if(getContext() == null)
            return;
        
        if(TextUtils.isEmpty(packageName))
            return;
        
        synchronized(PandaResources.class){
            final SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            String newInstallApps = sp.getString("key_new_install_apps", null);
            
            if(TextUtils.isEmpty(newInstallApps))
                return;
            
            String empty = "";
            String[] array = newInstallApps.split(",");
            
            for(int i = 0; i < array.length; i++){
                // Example: stored "x.a,x.ab,x.b" with packageName "x.a" leaves "x.b" when isPart
                // is true, and "x.ab,x.b" when it is false.
                if(isPart){
                    if(array[i].indexOf(packageName) != -1)
                        array[i] = null;
                }else{
                    if(array[i].equals(packageName))
                        array[i] = null;
                }
            }
            
            StringBuffer sb = new StringBuffer(empty);
            
            for(String str : array){
                if(!TextUtils.isEmpty(str))
                    sb.append(str).append(",");
            }
            
            // Trims the trailing comma left by the join loop; when every entry was removed the
            // buffer is empty, and an empty string is stored.
            if(sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            sp.edit().putString("key_new_install_apps", sb.toString()).commit();
        }
        
    }
    
    public static Drawable getDefaultIcon(){
        
        return defaultIcon;
    }
    
    public static void setFallbackContext(Context context){
        fallbackContext = context;
        
        defaultIcon = context.getResources().getDrawable(R.drawable.default_application_icon);
    }
    
    /**
     * Only exact matches count here. This read takes no lock, so it sees whatever value was last
     * committed.
     */
    public static boolean hasNewInstallApp(String packageName){
        if(getContext() == null)
            return false;
        
        if(TextUtils.isEmpty(packageName))
            return false;
        
        SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String newInstallApps = sp.getString("key_new_install_apps", null);
        
        if(TextUtils.isEmpty(newInstallApps))
            return false;
        
        String[] array = newInstallApps.split(",");
        
        for(String temp : array){
            if(temp.equals(packageName))
                return true;
        }
        
        return false;
    }
    
    public static Bitmap getUniversalBitmap()
    {
    	// Decoded once from appContext's resources and then cached, so later calls return the same
    	// Bitmap.
    	if(universalBitmap==null)
    	{
    		universalBitmap=BitmapFactory.decodeResource(appContext.getResources(), R.drawable.universal);
    	}
    	return universalBitmap;
    }
    public static String getTempDirectory()
    {
    	// Fixed path on external storage. mkdirs creates any missing parents, and the path is
    	// returned whether or not the directory exists afterwards.
    	StringBuilder sb=new StringBuilder(
				"/sdcard/PandaHome2/91clockandweather/temp/");
		File f=new File(sb.toString());
		if(!f.exists())
		{
			f.mkdirs();
		}
    	return sb.toString();
    }
    
    
    public static boolean hasNewInstallApps(){
        if(getContext() == null)
            return false;
        
        SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        String newInstallApps = sp.getString("key_new_install_apps", null);
        
        // True for any non-empty stored list; individual names are not checked.
        if(!TextUtils.isEmpty(newInstallApps))
            return true;
        return false;
    }
}
