package com.nd.android.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nd.android.util.StringUtils;

import java.io.File;

/**
 * Represents a launchable application. An application is made of a name (or title), an intent and an icon.
 */
public class AppInfo extends ItemInfo {
    /**
     * Whether the application is a system application.
     */
    public boolean visible = true;

    /**
     * Defaults: state 2, progress 0, and orderIndex -1 for no position yet.
     */
    public int state = 2;

    public float progress = 0.0F;

    public int orderIndex = -1;

	public CharSequence title;

    /**
     * The intent used to start the application.
     */
    public Intent intent;

    /**
     * The application icon.
     */
    public Drawable icon;

    /**
     * Built from the ResolveInfo or the model row by StringUtils.
     */
    public String key;

	/**
	 * When set to true, indicates that the icon has already been resolved.
	 */
    public boolean iconSet;

    /**
     * Indicates whether the icon comes from an application's resource (if false)
     * or from a custom Bitmap (if true.)
     */
    public boolean customIcon;
    
    /**
     * The last modified time
     */
    public long lastModified;

    /**
     * Filled by the model-row constructor: cellX2 holds the app id and cellY2 the use count.
     */
    public int cellX2;

    public int cellY2;

    /**
     * The usage weight of the app, copied from the model row; folders sort by it.
     */
    public float weight;

    /**
     * The icon resource used when the icon is not custom.
     */
    public Intent.ShortcutIconResource iconResource;
    
    /**
     * Item type 1 until setLaunchIntent is called, which switches it to 0.
     */
    public AppInfo() {
    	this.itemType = 1;
    }

    /**
     * Replaces any existing intent with a MAIN/LAUNCHER intent for the component, using the given
     * flags.
     */
    public final void setLaunchIntent(ComponentName component,
			int flags) {
		intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.setComponent(component);
		intent.setFlags(flags);
		this.itemType = 0;
	}
    
    public AppInfo(Context context, ResolveInfo info) {
    	PackageManager manager = context.getPackageManager();
    	key=StringUtils.buildKey(info);
    	title = info.loadLabel(manager);
    	if (title == null) {
            title = info.activityInfo.name;
        }
    	// Running out of memory while loading the icon leaves it null, and the default activity
    	// icon is used below.
    	try {
    		icon = IconUtilities.normalizeDrawable(info.loadIcon(manager), context);
    	} catch (OutOfMemoryError e) {
    		Log.w("ApplicationInfo", "loadIcon outOf memory:" + title);
    	}

        // not yet bound to a container
        container = -1L;

        // NEW_TASK lets the app start from the launcher's context. RESET_TASK_IF_NEEDED brings an
        // existing task back to its root.
        this.setLaunchIntent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name),
               Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Makes toString and the copy constructor, which call title.toString(), safe on this path.
        if (this.title == null)
        {
        	this.title = "";
        }        
        if (this.icon == null) {
			this.icon = context.getPackageManager().getDefaultActivityIcon();
		}

        // False, so adapters still resolve a themed icon later.
        this.iconSet = false;

        long updateTime = 0;
        try {
			String sourceDir = info.activityInfo.applicationInfo.sourceDir;
			updateTime = new File(sourceDir).lastModified();
		} catch (Exception e) {
			
		}
        
        lastModified = updateTime;
        if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			visible = true;
		} else {
			visible = false;
		}
    }
    
    /**
     * Unlike the ResolveInfo constructor, this one has no default icon or empty-title fallback, so
     * icon and title may stay null.
     */
    public AppInfo(Context context, com.nd.android.pandahome2.model2.AppInfo appInfo) {    	
    	key=StringUtils.buildAppKey(appInfo);
    	title = appInfo.getLabel();
    	try {
    		icon = appInfo.loadIcon(context);
    	} catch (OutOfMemoryError e) {
    		Log.w("ApplicationInfo", "loadIcon outOf memory:" + title);
    	}

        // not yet bound to a container
        container = -1L;

        this.setLaunchIntent(new ComponentName(appInfo.getPackageName(), appInfo.getClassName()),
               Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      
        lastModified = appInfo.getUpdateTime();

		this.visible = appInfo.isSystemApp();
		cellX2 = appInfo.getAppId();
		weight = appInfo.getWeight();
		cellY2 = appInfo.getUseCount();
    }
    
    /**
     * info.title and info.intent must be non-null. The intent and iconResource are copied, while
     * the icon Drawable is shared with the source.
     */
    public AppInfo(AppInfo info) {
        super(info);
        title = info.title.toString();
        intent = new Intent(info.intent);
        if (info.iconResource != null) {
            iconResource = new Intent.ShortcutIconResource();
            iconResource.packageName = info.iconResource.packageName;
            iconResource.resourceName = info.iconResource.resourceName;
        }
        icon = info.icon;
        iconSet = info.iconSet;
        customIcon = info.customIcon;
        
        this.key = info.key;
        this.flags = info.flags;
        this.visible = info.visible;
        // The id is copied only when flags is nonzero, so a flagless copy keeps the id from
        // super(info).
        if(flags != 0){
        	this.id = info.id;
        }
    }
    
    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        Log.i("onADD", "Application");
        values.put("title", title != null ? title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0): null);
        // iconType 1 stores the bitmap. A custom icon must be a BitmapDrawable or a
        // BitmapHolderDrawable, or the cast fails.
        if (customIcon) {
            values.put("iconType", 1);
            if (icon instanceof BitmapDrawable){              
                writeIcon(values, ((BitmapDrawable)icon).getBitmap());
            }else{
            	writeIcon(values, ((BitmapHolderDrawable)icon).getBitmap());
            }
        } else {
            // iconType 0 stores the resource reference only when one is set.
            values.put("iconType", 0);
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }

        }
        
    }
    
    @Override
    public String toString() {
    	// Requires a non-null title.
    	return title.toString();
    }
}
