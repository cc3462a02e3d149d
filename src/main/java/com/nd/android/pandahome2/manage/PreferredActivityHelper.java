/*
 * Finds the activities that can handle one intent and manages which of them the package manager
 * treats as the preferred handler. The constructor queries the matching activities once and builds
 * an IntentFilter from the intent's action and categories. Every later call works on that
 * snapshot, so packages installed or removed afterwards are not seen. selectOwnPackage looks up
 * this app's entry and, if found, registers it as preferred through setPreferredIndex.
 * clearAllPreferred resets the preferences of each resolved package, and findDefaultHome inspects
 * them.
 */
package com.nd.android.pandahome2.manage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.android.pandahome2.PandaAppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PreferredActivityHelper {

	private Context context;
	private List resolveList;
	private int resolveCount;
	private IntentFilter filter;
	private PackageManager packageManager;
	private Intent intent;

	public PreferredActivityHelper(Context context, Intent intent) {
		this.context = context;
		this.packageManager = this.context.getPackageManager();
		this.intent = intent;
		this.resolveList = this.packageManager.queryIntentActivities(
				intent, 0);
		// The count is fixed here: indexOfOwnPackage, setPreferredIndex and findDefaultHome loop
		// up to it, while clearAllPreferred reads the list size.
		this.resolveCount = this.resolveList.size();
		this.filter = new IntentFilter();
		String action = intent.getAction();
		if (action != null)
			this.filter.addAction(action);
		Set<String> categories = intent.getCategories();
		if (categories != null) {
			for (String category : categories)
				this.filter.addCategory(category);
		}
		// The default category is added whether or not the intent carried it.
		this.filter.addCategory(Intent.CATEGORY_DEFAULT);
	}

	public int indexOfOwnPackage() {
		// Stays -1 when no resolved activity belongs to this app. Package names are compared
		// without regard to case.
		int index = -1;
		for (int j = 0; j < this.resolveCount; j++) {
			if (!((ResolveInfo) this.resolveList.get(j)).activityInfo.packageName
					.equalsIgnoreCase(PandaAppUtils.getAppContext()
							.getPackageName()))
				continue;
			index = j;
			break;
		}
		return index;
	}

	public void setPreferredIndex(int index) {
		ComponentName[] candidates = new ComponentName[this.resolveCount];
		int bestMatch = 0;
		for (int j = 0; j < this.resolveCount; j++) {
			ResolveInfo info = (ResolveInfo) this.resolveList
					.get(j);
			candidates[j] = new ComponentName(
					info.activityInfo.packageName,
					info.activityInfo.name);
			// bestMatch ends as the highest match value among the candidates. All candidates,
			// including the preferred one, are passed as the set the preference covers.
			bestMatch = (info.match > bestMatch) ? info.match : bestMatch;
		}
		// index must be a valid position in the resolved list.
		ResolveInfo preferred = ((ResolveInfo) this.resolveList
				.get(index));
		ComponentName preferredComponent = new ComponentName(
				preferred.activityInfo.packageName,
				preferred.activityInfo.name);
		this.packageManager.addPreferredActivity(this.filter, bestMatch,
				candidates, preferredComponent);
	}

	public boolean selectOwnPackage() {
		int index = indexOfOwnPackage();
		boolean selected = false;
		if (index > -1) {
			setPreferredIndex(index);
			selected = true;
		}
		return selected;
	}

	public void clearAllPreferred() {
		for (int i = 0; i < this.resolveList.size(); i++) {
			ResolveInfo info = (ResolveInfo) this.resolveList
					.get(i);
			this.packageManager
					.clearPackagePreferredActivities(info.activityInfo.packageName);
		}
	}

	public ResolveInfo findDefaultHome() {
		for (int i = 0; i < this.resolveCount; i++) {
			ResolveInfo info = (ResolveInfo) this.resolveList.get(i);
			ArrayList<ComponentName> preferredActivities = new ArrayList();
			ArrayList<IntentFilter> preferredFilters = new ArrayList();
			packageManager.getPreferredActivities(preferredFilters,
					preferredActivities, info.activityInfo.packageName);
			// Only the first preferred filter of each package is checked for the home category.
			// The first package that passes is returned; if none passes, the result is null.
			if ((preferredActivities.size() > 0) && (0 < preferredFilters.size())) {
				if (!preferredFilters.get(0).hasCategory(Intent.CATEGORY_HOME))
					continue;
				return info;
			}
		}
		return null;
	}
}
