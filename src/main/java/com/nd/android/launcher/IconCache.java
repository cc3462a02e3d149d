/*
 * Keeps one themed icon per activity component in a concurrent map; each icon is created through
 * ThemeDrawables on first request and reused afterwards. Lookups by intent need both a resolvable
 * activity and an explicit component; otherwise they return a default icon drawn once into a
 * bitmap at construction. remove and clear recycle the cached bitmaps before dropping entries, and
 * refresh swaps in a fresh icon only for components already cached.
 */
package com.nd.android.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.util.BitmapUtils;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IconCache {

	public IconCache(LauncherApplication launcherApplication) {
		cache = new ConcurrentHashMap(90);
		app = launcherApplication;
		resources = app.getResources();
		packageManager = app.getPackageManager();
		defaultIcon = createDefaultIcon();
	}

	/**
	 * Returns the cached holder, or builds and stores one; the ResolveInfo is read only on a miss,
	 * when its activityInfo supplies the themed icon.
	 */
	private DrawableHolder getOrCreateEntry(ComponentName componentName,
			ResolveInfo resolveInfo) {
		DrawableHolder drawableHolder = (DrawableHolder) cache
				.get(componentName);
		if (drawableHolder == null) {
			drawableHolder = new DrawableHolder();
			drawableHolder.icon = ThemeDrawables.getAppIcon(packageManager,
					resolveInfo.activityInfo);
			cache.put(componentName, drawableHolder);
		}
		return drawableHolder;
	}

	private Drawable createDefaultIcon() {
		Drawable default_icon = packageManager.getDefaultActivityIcon();
		// Math.max keeps each side at least 1 pixel, because createBitmap rejects a zero or
		// negative size when the default icon reports no intrinsic dimensions.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(default_icon
				.getIntrinsicWidth(), 1), Math.max(default_icon
				.getIntrinsicHeight(), 1),
				android.graphics.Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		default_icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		default_icon.draw(canvas);
		return new BitmapDrawable(app.getResources(), bitmap);
	}

	public Drawable getIcon(ComponentName component, ResolveInfo resolveInfo) {
		// Null input yields null here, unlike getIconForIntent, which falls back to the default
		// icon.
		if (resolveInfo == null || component == null)
			return null;
		else
			return getOrCreateEntry(component, resolveInfo).icon;
	}

	public Drawable getIconForIntent(Intent intent) {
		Drawable icon = null;
		if (intent == null)
			icon = defaultIcon;
		else {
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			// An intent without an explicit component gets the default icon even when it resolves,
			// since the cache is keyed by component.
			ComponentName component = intent.getComponent();
			if (resolveInfo != null && component != null)
				icon = getOrCreateEntry(component, resolveInfo).icon;
			else
				icon = defaultIcon;
		}
		return icon;
	}

	public void clear() {
		DrawableHolder drawableHolder;
		// The loop's update clause recycles each holder's icon right after next() returns it; the
		// map is emptied only once all of them are recycled.
		for (Iterator<?> it = cache.values().iterator(); it.hasNext(); BitmapUtils
				.recycleDrawable(drawableHolder.icon))
			drawableHolder = (DrawableHolder) it.next();

		cache.clear();
		System.gc();
	}

	public void remove(ComponentName componentName) {
		DrawableHolder drawableHolder = (DrawableHolder) cache
				.get(componentName);
		if (drawableHolder != null) {
			// The icon is recycled before the entry goes, so its bitmap must not be drawn
			// afterwards.
			BitmapUtils.recycleDrawable(drawableHolder.icon);
		}
		cache.remove(componentName);
	}

	public String getLabel(Intent intent) {
		// Assumes the intent resolves; the activity class name becomes the label when loadLabel
		// gives null.
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		CharSequence label = resolveInfo.loadLabel(packageManager);
		if (label == null)
			label = resolveInfo.activityInfo.name;
		return label.toString();
	}

	public Set getComponents() {
		// This is the map's live key view, so it reflects later additions and removals.
		return ((AbstractMap) cache).keySet();
	}

	/**
	 * True when the component is installed and neither it nor its application is disabled.
	 */
	public boolean isComponentEnabled(ComponentName componentName) {
		try {
			return packageManager.getActivityInfo(componentName, 0).isEnabled();
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean hasEntry(ComponentName componentName) {
		return cache.containsKey(componentName);
	}

	public void refresh(Intent intent) {
		if (intent != null) {
			ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			ComponentName component = intent.getComponent();
			if (resolveInfo != null && component != null) {
				DrawableHolder drawableHolder = (DrawableHolder) cache
						.get(component);
				// Components not yet cached are left alone here; they get their icon on the next
				// lookup.
				if (drawableHolder != null) {
					drawableHolder.icon = ThemeDrawables.getAppIcon(
							packageManager, resolveInfo.activityInfo);
				}
			}
		}
	}

	public boolean hasEntries() {
		return !cache.isEmpty();
	}

	private final ConcurrentHashMap cache;
	private final LauncherApplication app;
	private final PackageManager packageManager;
	private final Resources resources;
	private final Drawable defaultIcon;

}
