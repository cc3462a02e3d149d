package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.pandahome2.model2.AppOrder;

/**
 * Confirms removal of the selected category. It clears the category (its apps go back to the
 * default one), refreshes the default grid when shown, removes the desktop folders of the
 * category, and drops the row from the lists and container.
 */
class RemoveItemClickListener implements DialogInterface.OnClickListener {

	final CategoryMenuItemClickListener owner;
	private final Context context;

	RemoveItemClickListener(CategoryMenuItemClickListener owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppOrder pred = owner.owner.launcherModel.getCategory(context, owner.owner.selectedCategory.getPosition());
		owner.owner.launcherModel.clearCategory(context, pred);
		if(owner.owner.defaultItem.getAppsSlidingView().isShown())
		{
			// The order is read after the delete, so the reloaded grid reflects the removal.
			pred = owner.owner.launcherModel.getCategory(context, owner.owner.defaultItem.getPosition());
			owner.owner.defaultItem.getAppsSlidingView().setItems(owner.owner.launcherModel.getAppsOfCategory(context, pred));
		}
		
		owner.owner.launcher.getWorkspace().removeCategoryFolder(owner.owner.selectedCategory.getPosition());
		// Integer.valueOf selects Map.remove(Object) on the position key.
		owner.owner.itemMap.remove(Integer.valueOf(owner.owner.selectedCategory.getPosition()));
		owner.owner.categoryItems.remove(owner.owner.selectedCategory);
		owner.owner.itemsContainer.removeView(owner.owner.selectedCategory);
	}

}
