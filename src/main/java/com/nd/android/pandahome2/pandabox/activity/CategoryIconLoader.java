package com.nd.android.pandahome2.pandabox.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.pandabox.view.IconSelectorItem;

/**
 * this Runnable is used for loading header icons of the category when adding or renaming the
 * category.
 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
 */
class CategoryIconLoader implements Runnable {
	
	/**
	 * the activity which CategoryIconLoader is belong to.
	 */
	final AddOrRenameCategoryActivity activity;
	
	/**
	 * the construct of CategoryIconLoader.
	 * @param activity the activity which CategoryIconLoader is belong to.
	 * @see AddOrRenameCategoryActivity#onCreate(Bundle)
	 */
	CategoryIconLoader(AddOrRenameCategoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * actually create the items for all available header icons in to iconItems.
	 */
	@Override
	public void run() {
		// clearing first keeps a repeated run from adding duplicate items.
		activity.iconItems.clear();
		
		Context context = activity.getApplicationContext();
		for (int i = 0; i < AddOrRenameCategoryActivity.headerIconNames.length; i++) {
			// getIdentifier returns 0 when no drawable has that name. Such icons are skipped, so
			// iconItems can be shorter than headerIconNames.
			int resourceId = context.getResources().getIdentifier(AddOrRenameCategoryActivity.headerIconNames[i], "drawable", context.getPackageName());
			if (resourceId == 0) {
				Log.e("PandaHomeBox", "getDrawableByResourceName() null!!!");
			} else {
				Drawable icon = IconUtilities.normalizeDrawable(context.getResources().getDrawable(resourceId), context);
				IconSelectorItem item = new IconSelectorItem(activity.iconSelector);
				
				item.icon = icon;
				// uses the "package:drawable/entry" form, so the categoryHeaderIconName extra must
				// use the same form to match in the check below.
				item.name = context.getPackageName() + ":drawable/" + AddOrRenameCategoryActivity.headerIconNames[i];
				
				// preselects only in rename mode, and only when the user has not already picked an
				// icon.
				if (activity.categoryId != -1 && activity.selectedIconIndex == -1 && item.name.equals(activity.headerIconName)) {
					activity.selectedIconIndex = i;
				}
				
				activity.iconItems.add(item);
			}
		}
		// must run on the UI thread. It does, because the loader is posted to the activity's
		// Handler.
		activity.iconSelector.setItems(activity.iconItems);
	}
}
