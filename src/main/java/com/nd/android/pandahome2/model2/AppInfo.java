/*
 * Holds one launcher entry, identified by its package and class name, together with its label,
 * icon, counters and timestamps as stored in the APPLICATION table. Equality, hashing and the
 * launch intent all derive from the package and class pair. Launching and loading the label or
 * icon go through that intent and the data manager returned by LauncherUtils. Natural ordering is
 * by label, ignoring case.
 */
package com.nd.android.pandahome2.model2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.LauncherUtils;

/**
 * 自定义的applicationinfo类
 */
public class AppInfo implements Comparable {
	private Drawable icon;
	private String packageName;
	private String className;
	private String label;
	private int useCount;
	private int order;
	private int appId;
	private boolean systemApp = false;
	private float weight;
	/**
	 * Filled by getLaunchIntent on first use and reused after that.
	 */
	private Intent launchIntent;
	private byte[] iconBytes;
	private long updateTime;
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setIconBytes(byte[] iconBytes) {
		this.iconBytes = iconBytes;
	}

	/**
	 * Fetches the icon for the launch intent and makes a thumbnail of it, without reading or
	 * changing the icon and iconBytes fields.
	 */
	public Bitmap loadIconBitmap(Context context)
	{
		Intent intent = getLaunchIntent();
		Drawable icon = LauncherUtils.getDataManager(context).getIconForIntent(intent);
		Bitmap bmp = IconUtilities.createThumbnail(icon, context);
		return bmp;
	}
	
	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}
	
	public float getWeight() {
		return weight;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void launch(Context context)
	{
		Intent intent = getLaunchIntent();
		context.startActivity(intent);
	}
	
	/**
	 * 按标签比较，忽略大小写
	 */
	@Override
	public int compareTo(Object o) {
		// Casts without a check, so comparing with something other than an AppInfo throws
		// ClassCastException.
		return compareByLabel((AppInfo) o);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}
	
	/**
	 * 返回是否启用
	 */
	public boolean isEnabled(Context context)
	{
		// Builds a fresh ComponentName from the current fields instead of using the cached intent.
		ComponentName comp = new ComponentName(packageName, className);
		
		return LauncherUtils.getDataManager(context).isComponentEnabled(comp);

	}

	public void loadLabel(Context context) {
		Intent intent = getLaunchIntent();
		// Overwrites the label with the one the data manager reports for the launch intent.
		this.label = LauncherUtils.getDataManager(context).getLabel(intent);
	}
	
	public Drawable loadIcon(Context context)
	{
		Intent intent = getLaunchIntent();
		return LauncherUtils.getDataManager(context).getIconForIntent(intent);	
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getLabel() {
		return label;
	}

	
	@Override
	public boolean equals(Object o) {
		// 包名和类名都相同才视为同一个app
		if (!(o instanceof AppInfo))
		{
			return false;
		}
		
		AppInfo info = (AppInfo) o;
		// Throws NullPointerException if this object's package or class name is null.
		return this.packageName.equals(info.getPackageName()) && this.className.equals(info.getClassName());
	}

	public String getPackageName() {
		return packageName;
	}

	public String getClassName() {
		return className;
	}
	
	public int compareByLabel(AppInfo another)
	{
		// A missing label sorts after every label; two missing labels compare as 0.
		if (label == null || another.getLabel() == null)
		{
			return label != null ? -1 : (another.getLabel() != null ? 1 : 0);
		}
		else
		{
			return this.getLabel().compareToIgnoreCase(another.getLabel());
		}
	}
	
	@Override
	public int hashCode() {
		
		// Sums the hash codes of the same two fields that equals compares, so equal objects get
		// equal hashes.
		return packageName.hashCode() + className.hashCode();
	}

	public byte[] getIconBytes() {
		return iconBytes;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public Intent getLaunchIntent() 
	{
		Intent intent;
		
		// The first call builds a MAIN/LAUNCHER intent for the package and class and stores it;
		// later calls return that same object, so changing packageName or className afterwards
		// does not change it.
		if (launchIntent != null) 
		{
			intent = launchIntent;
		}
		else
		{
			ComponentName comp = new ComponentName(packageName, className);
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(comp);
			
			launchIntent = intent;
		}

		return intent;
	}

	public int getOrder() {
		return order;
	}

	public boolean isSystemApp() {
		return systemApp;
	}
		
}
