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

/**
 * Wraps the activities that resolve one intent and sets or clears which of them is preferred.
 */
public class PreferredActivityHelper {

	private Context context;
	private List resolveList;
	private int resolveCount;
	private IntentFilter filter;
	private PackageManager packageManager;
	private Intent intent;

	public PreferredActivityHelper(Context paramContext, Intent paramIntent) {
		this.context = paramContext;
		this.packageManager = this.context.getPackageManager();
		this.intent = paramIntent;
		// The activity list is resolved once here. Packages installed or removed later are not
		// seen.
		this.resolveList = this.packageManager.queryIntentActivities(
				paramIntent, 0);
		this.resolveCount = this.resolveList.size();
		this.filter = new IntentFilter();
		String str = paramIntent.getAction();
		if (str != null)
			this.filter.addAction(str);
		Set<String> categories = paramIntent.getCategories();
		if (categories != null) {
			for (String category : categories)
				this.filter.addCategory(category);
		}
		// Activities started implicitly carry CATEGORY_DEFAULT, so the preference filter includes
		// it.
		this.filter.addCategory(Intent.CATEGORY_DEFAULT);
	}

	/**
	 * Returns the position of the first activity from this app's package, compared ignoring case,
	 * or -1 if none.
	 */
	public int indexOfOwnPackage() {
		int i = -1;
		for (int j = 0; j < this.resolveCount; j++) {
			if (!((ResolveInfo) this.resolveList.get(j)).activityInfo.packageName
					.equalsIgnoreCase(PandaAppUtils.getAppContext()
							.getPackageName()))
				continue;
			i = j;
			break;
		}
		return i;
	}

	public void setPreferredIndex(int paramInt) {
		// Every resolved activity becomes a candidate in the preference set.
		ComponentName[] arrayOfComponentName = new ComponentName[this.resolveCount];
		int i = 0;
		for (int j = 0; j < this.resolveCount; j++) {
			ResolveInfo localResolveInfo3 = (ResolveInfo) this.resolveList
					.get(j);
			arrayOfComponentName[j] = new ComponentName(
					localResolveInfo3.activityInfo.packageName,
					localResolveInfo3.activityInfo.name);
			// The preference uses the highest match value among all candidates.
			i = (localResolveInfo3.match > i) ? localResolveInfo3.match : i;
		}
		// paramInt must be a valid index into the resolved list.
		ResolveInfo localResolveInfo1 = ((ResolveInfo) this.resolveList
				.get(paramInt));
		ComponentName localComponentName = new ComponentName(
				localResolveInfo1.activityInfo.packageName,
				localResolveInfo1.activityInfo.name);
		this.packageManager.addPreferredActivity(this.filter, i,
				arrayOfComponentName, localComponentName);
	}

	/**
	 * Returns false and changes nothing when this app is not among the resolved activities.
	 */
	public boolean selectOwnPackage() {
		int i = indexOfOwnPackage();
		boolean bool = false;
		if (i > -1) {
			setPreferredIndex(i);
			bool = true;
		}
		return bool;
	}

	/**
	 * Clears preferences for every package in the resolved list, not only the one currently
	 * preferred.
	 */
	public void clearAllPreferred() {
		for (int i = 0; i < this.resolveList.size(); i++) {
			ResolveInfo localResolveInfo = (ResolveInfo) this.resolveList
					.get(i);
			this.packageManager
					.clearPackagePreferredActivities(localResolveInfo.activityInfo.packageName);
		}
	}

	/**
	 * Returns the first resolved activity whose package has a preferred filter with the HOME
	 * category, or null if none.
	 */
	public ResolveInfo findDefaultHome() {
		for (int i = 0; i < this.resolveCount; i++) {
			ResolveInfo localResolveInfo = (ResolveInfo) this.resolveList.get(i);
			ArrayList<ComponentName> localArrayList1 = new ArrayList();
			ArrayList<IntentFilter> localArrayList2 = new ArrayList();
			packageManager.getPreferredActivities(localArrayList2,
					localArrayList1, localResolveInfo.activityInfo.packageName);
			// Only the package's first preferred filter is checked.
			if ((localArrayList1.size() > 0) && (0 < localArrayList2.size())) {
				if (!localArrayList2.get(0).hasCategory(Intent.CATEGORY_HOME))
					continue;
				return localResolveInfo;
			}
		}
		return null;
	}
}
